/*
 * BaseFetcher that returns the long passed to the constructor, boxed, while compute and getNumber
 * chain updates through two static counters modulo 128.
 */
package com.zalmeza.android.fpjs_pro_internal;

public final class LongSupplier extends BaseFetcher<Long> {
    // Opaque control-flow counters.
    private static int opaqueState;
    private static int opaqueCheck = 1;
    private final long number;

    public LongSupplier(long number) {
        super(null);
        this.number = number;
    }

    private Long getNumber() {
        int state = opaqueState;
        // ((s | 1) << 1) - (s ^ 1) equals s + 1; on the first call s is 78, giving 158 - 79 = 79,
        // which is odd.
        int next = ((state | 1) << 1) - (state ^ 1);
        opaqueCheck = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
        Long result = Long.valueOf(this.number);
        opaqueState = (opaqueCheck + 1) % 128;
        return result;
    }

    @Override // BaseFetcher
    public final Long compute() {
        int check = opaqueCheck;
        // Equals check + 0x4d; with the initial check of 1 this is 78.
        opaqueState = (((check | 0x4d) << 1) - (check ^ 0x4d)) % 128;
        Long result = getNumber();
        int state = opaqueState;
        // Adds 0x23 to the state set in getNumber, so on the first call 80 becomes 115.
        opaqueCheck = ((state ^ 0x23) + ((state & 0x23) << 1)) % 128;
        return result;
    }
}
