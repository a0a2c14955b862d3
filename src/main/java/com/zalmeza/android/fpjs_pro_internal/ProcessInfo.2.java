package com.zalmeza.android.fpjs_pro_internal;

import android.os.Process;

public abstract class ProcessInfo {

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
