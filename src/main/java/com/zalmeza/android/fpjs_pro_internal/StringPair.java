/*
 * Holds two strings with getters that step the shared static counters cachedCounter and state mod
 * 128. It also offers a static helper that samples the runtime's free memory only occasionally.
 */
package com.zalmeza.android.fpjs_pro_internal;

public final class StringPair {
    private static int cachedCounter;
    private static int state = 1;
    public static int freeMemory;
    public static int freeMemoryCounter;
    private final String first;
    private final String second;

    public StringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }

    /**
     * freeMemoryCounter starts at 0, so the first call reads Runtime.freeMemory and the next
     * 5104634 calls return the cached value. The long is narrowed to int, keeping its low 32 bits.
     */
    public static int freeMemoryBytes() {
        return ((freeMemoryCounter++) % 5104635 != 0) ? freeMemory : (freeMemory = (int) Runtime.getRuntime().freeMemory());
    }

    public final String getSecond() {
        int counterValue = cachedCounter;
        int next = counterValue + 89;
        state = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
        String second = this.second;
        counterValue += 15;
        state = counterValue % 128;
        if (counterValue % 2 == 0) {
            throw null;
        }
        return second;
    }

    /**
     * Returns first. cachedCounter becomes (state + 29) % 128, and state becomes that value plus
     * 57, mod 128.
     */
    public final String getFirst() {
        int next = (state + 29) % 128;
        cachedCounter = next;
        String first = this.first;
        state = ((next ^ 0x39) + ((next & 0x39) << 1)) % 128;
        return first;
    }

}
