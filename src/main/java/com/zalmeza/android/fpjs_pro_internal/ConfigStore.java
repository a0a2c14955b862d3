/*
 * A FingerprintSource whose name is the URL string built once by the constructor's
 * TrackingUrlBuilder, whose attribute and certificate maps are always empty, and whose state is
 * the Idle mode stored at construction. getState reaches that mode through dispatch, which picks
 * resolveMode or readMode from an integer check; resolveMode re-enters dispatch with other keys.
 * Every accessor also rewrites the static callCount and stepCounter, which are shared by all
 * instances and kept mod 128.
 */
package com.zalmeza.android.fpjs_pro_internal;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

public final class ConfigStore implements FingerprintSource {
    private final String label;
    private final Map entries;
    private final ProcessingState.Idle mode;
    /**
     * Both counters are static, so every instance and every accessor updates the same pair; after
     * their first update they stay in 0..127.
     */
    private static int callCount;
    private static int stepCounter = 1;

    public ConfigStore(@NotNull TrackingUrlBuilder builder) {
        // buildUrl runs only here, and its result is the fixed string that getName returns.
        this.label = builder.buildUrl();
        this.mode = ProcessingState.Idle.INSTANCE;
        this.entries = kotlin.collections.MapsKt.emptyMap();
    }

    // Selects the handler through an opaque arithmetic check on the arguments.
    public static Object dispatch(int seed, Object[] args, int keyA, int keyB, int keyC, int keyD, int keyE) {
        // The negations and mix values are bitwise combinations of keyA, keyB and keyD that feed
        // both polynomials below.
        int notD = ~keyD;
        int notB = ~keyB;
        int mixA = ~(notD | keyA) | ~(notD | notB);
        int notA = ~keyA;
        int mixB = ~(keyB | (notA | keyD)) | mixA;
        int mixC = ~(notB | notA);
        // Int arithmetic wraps on overflow, so sum, square and check are effectively taken modulo
        // 2^32.
        int sum = keyA + keyD + seed + -1228711472 * keyC + -141981132 * keyE;
        int square = sum * sum;
        int check = keyA * -646461497 - 273503129 + keyD * -646460521 + mixB * 488 + mixA * -976 + mixC * 488
                + seed * -646461009 + keyC * 1623110960 + keyE * -2035004020 + square * 33882112;
        // Only when this expression equals exactly 1 does control fall through to readMode; every
        // other result goes to resolveMode, and args passes unchanged to either one.
        if (-639131287 * keyA - 2072313856 + 1118068377 * keyD + mixB * -1268883816 + -1757199664 * mixA
                + -1268883816 * mixC + -1908015104 * seed + -287309824 * keyC + -1573388288 * keyE
                + -2138374144 * square + check * check * -1051394048 != 1) {
            return resolveMode(args);
        }
        return readMode(args);
    }

    /**
     * Re-enters dispatch with the same store and a different fixed key pair, so the returned Idle
     * comes from whichever handler that second check picks.
     */
    private static Object resolveMode(Object[] args) {
        ConfigStore store = (ConfigStore)(args[0]);
        int i = stepCounter;
        // With stepCounter 1, location is 74 and callCount becomes 74.
        int location = i + 73;
        callCount = location % 128;
        if (location % 2 != 0) {
            Object[] forwarded = {store};
            int keyB = TechnologyReader.getTotalMemory();
            ProcessingState.Idle ignored = (ProcessingState.Idle) dispatch(TechnologyReader.getTotalMemory(), forwarded, -493809997, keyB, TechnologyReader.getTotalMemory(), 493809998, TechnologyReader.getTotalMemory());
            throw null;
        }
        Object[] forwarded = {store};
        int keyB = TechnologyReader.getTotalMemory();
        return (ProcessingState.Idle) dispatch(TechnologyReader.getTotalMemory(), forwarded, -493809997, keyB, TechnologyReader.getTotalMemory(), 493809998, TechnologyReader.getTotalMemory());
    }

    /**
     * Returns the store's mode, which the constructor sets to ProcessingState.Idle.INSTANCE, while
     * advancing both counters.
     */
    private static Object readMode(Object[] args) {
        ConfigStore store = (ConfigStore)(args[0]);
        int i = stepCounter;
        int sum = i + 63;
        int location = sum % 128;
        callCount = location;
        int remainder = sum % 2;
        ProcessingState.Idle currentMode = store.mode;
        if (remainder != 0) {
            int crash = 35 / 0;
        }

        // (x & 15) + (x | 15) equals x + 15; from stepCounter 1, location is 64, so bend is 79 and
        // stepCounter becomes 79.
        int bend = (location & 15) + (location | 15);
        stepCounter = bend % 128;
        if ((bend % 2) == 0) {
            int crash = 99 / 0;
        }

        return currentMode;
    }

    @Override
    public final Map getAttributes() {
        int i = stepCounter;
        // ((i | 35) << 1) - (i ^ 35) equals i + 35, so from stepCounter 1 location is 36, bend is
        // 39, and stepCounter becomes 39.
        int location = (((i | 35) << 1) - (i ^ 35)) % 128;
        callCount = location;
        Map attributes = this.entries;
        int bend = ((location & 3) + (location | 3));
        stepCounter = bend % 128;
        if ((bend % 2) == 0) {
            int crash = 0 / 0;
        }

        return attributes;
    }

    @Override
    public final Map extractFromCertificates(CertificateHolder cert) {
        int i = callCount;
        int location = (((i | 25) << 1) - (i ^ 25)) % 128;
        stepCounter = location;
        if ((location % 2) == 0) {
            kotlin.collections.MapsKt.emptyMap();
            throw null;
        }

        Map result = kotlin.collections.MapsKt.emptyMap();
        int current = stepCounter;
        int next = (((current | 23) << 1) - (current ^ 23));
        callCount = next % 128;
        return result;
    }

    @Override
    public final ProcessingState getState() {
        Object[] args = {this};
        int keyB = TechnologyReader.getTotalMemory();
        return (ProcessingState) dispatch(TechnologyReader.getTotalMemory(), args, -991792190, keyB, TechnologyReader.getTotalMemory(), 991792190, TechnologyReader.getTotalMemory());
    }

    @Override
    public final String getName() {
        int i = stepCounter;
        // The same (a | b) << 1 - (a ^ b) form adds 49 here and 61 below.
        int location = ((i | 49) << 1) - (i ^ 49);
        int wrapped = location % 128;
        callCount = wrapped;
        if ((location % 2) != 0) {
            throw null;
        }

        String name = this.label;
        stepCounter = (((wrapped | 61) << 1) - (wrapped ^ 61)) % 128;
        return name;
    }
}
