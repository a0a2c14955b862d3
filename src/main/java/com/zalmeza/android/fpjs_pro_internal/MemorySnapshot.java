/*
 * Holds an int value with a timestamp and a RequestTrace, plus a static sampler of the runtime's
 * total memory.
 */
package com.zalmeza.android.fpjs_pro_internal;

public final class MemorySnapshot {
    private final int value;
    final Long timestamp;
    final RequestTrace config;
    public static int cachedTotalMemory;
    public static int callIndex;

    public MemorySnapshot(int value, Long timestamp, RequestTrace config) {
        this.value = value;
        this.timestamp = timestamp;
        this.config = config;
    }

    // Refreshes the cached value only every 9373677 calls
    public static int getTotalMemory() {
        // Because of the post-increment, the first call (callIndex 0) reads the runtime; later
        // calls return the cached value until the next multiple of 9373677.
        if (callIndex++ % 9373677 == 0) {
            cachedTotalMemory = (int) Runtime.getRuntime().totalMemory();
        }
        return cachedTotalMemory;
    }

    public final int getValue() {
        return value;
    }
}
