/*
 * A BaseFetcher that returns the string passed to its constructor, plus a static getFreeMemory
 * helper that samples the JVM's free heap and caches it between refreshes. The static phase and
 * stepCounter are shared by all instances and updated mod 128.
 */
package com.zalmeza.android.fpjs_pro_internal;

public final class RuntimeStringSource extends BaseFetcher<String> {
    private final String value;
    public static int callCount;
    public static int cachedFreeMemory;
    private static int phase = 1;
    private static int stepCounter;

    public RuntimeStringSource(String value) {
        super(null);
        this.value = value;
    }

    // Refreshes the cached free memory only once every 9,216,882 calls.
    public static int getFreeMemory() {
        int count = callCount;
        // The first call, with callCount at 0, samples freeMemory; the next 9,216,881 calls reuse
        // the cached value.
        int remainder = count % 9_216_882;
        callCount = count + 1;
        if (remainder != 0) {
            return cachedFreeMemory;
        }
        // The cast to int keeps only the low 32 bits of the free byte count.
        int freeMem = (int) Runtime.getRuntime().freeMemory();
        cachedFreeMemory = freeMem;
        return freeMem;
    }

    private String getValue() {
        int ored = phase;

        ored |= 87;
        int xor = phase ^ 87;
        int next = (ored << 1) - xor;
        stepCounter = next % 128;
        if ((next % 2) != 0) {
            throw null;
        }

        return value;
    }

    @Override
    public final String compute() {
        int phaseValue = phase;

        // (p & 71) << 1 plus p ^ 71 equals p + 71; from phase 1 this sets stepCounter to 72.
        int carry = (phaseValue & 71) << 1;
        int next = (phaseValue ^ 71) + carry;
        stepCounter = next % 128;
        String result = this.getValue();
        int current = phase;

        int doubled = (current | 97) << 1;
        int xor = current ^ 97;
        stepCounter = (((doubled - xor) & 127)) % 128;
        return result;
    }
}
