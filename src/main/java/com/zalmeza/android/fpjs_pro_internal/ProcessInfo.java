/*
 * Holds process count, debuggable and rooted flags behind getters that move the shared counters
 * and throw on the wrong parity, plus a static sampler of the current pid.
 */
package com.zalmeza.android.fpjs_pro_internal;

import android.os.Process;

public final class ProcessInfo {
    public static int cachedPid;
    public static int callIndex;
    // Rolling counters mixed into the control-flow checks
    private static int callIndexA;
    private static int callIndexB = 1;
    private final Integer processCount;
    private final Boolean isDebuggable;
    private final Boolean isRooted;

    public ProcessInfo(Integer processCount, Boolean isDebuggable, Boolean isRooted) {
        super();
        this.processCount = processCount;
        this.isDebuggable = isDebuggable;
        this.isRooted = isRooted;
    }

    // Refreshes the cached value only every 6152047 calls
    public static int getPid() {
        // The first call (callIndex 0) reads Process.myPid(); later calls return the cached pid
        // until the next multiple of 6152047.
        if (callIndex++ % 6152047 == 0) {
            cachedPid = Process.myPid();
        }
        return cachedPid;
    }

    public final Boolean getRooted() {
        int index = callIndexB;
        // (index ^ 73) + ((index & 73) << 1) equals index + 73, so callIndexB must be odd.
        // nextIndex is then even plus 61, which is always odd, so the second check passes. From
        // callIndexB 1, callIndexA becomes 74 and callIndexB becomes 7.
        int next = (index ^ 73) + ((index & 73) << 1);
        int nextIndex = next % 128;
        callIndexA = nextIndex;
        if (next % 2 != 0) {
            throw null;
        }

        Boolean rooted = this.isRooted;
        nextIndex += 61;
        callIndexB = nextIndex % 128;
        if (nextIndex % 2 == 0) {
            throw null;
        }

        return rooted;
    }

    public final Boolean getDebuggable() {
        int index = callIndexB;
        Boolean debuggable = this.isDebuggable;
        int next = index + 97;
        callIndexA = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
        return debuggable;
    }

    public final Integer getProcessCount() {
        // This needs callIndexB odd. after is then even plus 11, which is odd, so the division
        // never runs. From callIndexB 1, callIndexA becomes 124 and callIndexB becomes 7.
        int next = callIndexB + 123;
        int nextIndex = next % 128;
        callIndexA = nextIndex;
        if (next % 2 != 0) {
            throw null;
        }

        Integer count = this.processCount;
        int after = (nextIndex & 11) + (nextIndex | 11);
        callIndexB = after % 128;
        if (after % 2 == 0) {
            int trap = 51 / 0;
        }

        return count;
    }


    // Opaque control-flow state.
    private static int flowState;
    private static int flowSeed = 1;

    /**
     * Returns "" on every path that completes.
     */
    public static final String emptyString() {
        int seed = ProcessInfo.flowSeed;
        int i = seed + 3;
        flowState = i % 128;
        if (i % 2 != 0) {
            int trap = 85 / 0;
        }
        seed += 91;
        flowState = seed % 128;
        if (seed % 2 != 0) {
            throw null;
        }
        return "";
    }

    // Refreshes the cached uid once every 5555571 calls.
    public static int getUid() {
        // The first call (counter 0) reads the uid. The next 5555570 calls return the cached
        // value.
        if (uidCounter++ % 5555571 != 0) {
            return cachedUid;
        } else {
            cachedUid = Process.myUid();
            return cachedUid;
        }
    }

    public static int uidCounter;

    public static int cachedUid;
}
