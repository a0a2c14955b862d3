/*
 * BaseFetcher whose compute yields the stored long as a Long, after updating two static counters
 * that add fixed steps modulo 128.
 */
package com.zalmeza.android.fpjs_pro_internal;

public final class LongValueSupplier extends BaseFetcher<Long> {
    // Opaque control-flow counters.
    private static int opaqueState;
    private static int opaqueCheck = 1;
    private final long number;

    public LongValueSupplier(long number) {
        super(null);
        this.number = number;
    }

    private Long getNumber() {
        int check = opaqueCheck;
        // Equals check + 0x33; on the first call check is still 1, so next is 52 and the even
        // branch returns the boxed value.
        int next = ((check | 0x33) << 1) - (check ^ 0x33);
        opaqueState = next % 128;
        if (next % 2 != 0) {
            Long result = Long.valueOf(this.number);
            int trap = 32 / 0;
            return result;
        }
        return Long.valueOf(this.number);
    }

    @Override // BaseFetcher
    public final Long compute() {
        opaqueState = (opaqueCheck + 43) % 128;
        Long result = getNumber();
        // Uses the state written in getNumber, for example 52 + 111 = 163, stored as 35.
        opaqueCheck = (opaqueState + 111) % 128;
        return result;
    }
}
