/*
 * BaseFetcher whose compute returns the int given to the constructor, boxed, passing through two
 * static counters kept modulo 128 on the way; the counters are shared by every instance and
 * thread.
 */
package com.zalmeza.android.fpjs_pro_internal;

public final class IntegerSupplier extends BaseFetcher<Integer> {
    // Opaque control-flow counters.
    private static int opaqueState;
    private static int opaqueCheck = 1;
    private final int value;

    public IntegerSupplier(int value) {
        super(null);
        this.value = value;
    }

    private Integer getValue() {
        int check = opaqueCheck;
        // The xor plus doubled and-form equals check + 0x41; on the first call check is 1, so the
        // state is 66 and next below is 66 + 57 = 123.
        opaqueState = ((check ^ 0x41) + ((check & 0x41) << 1)) % 128;
        Integer result = Integer.valueOf(this.value);
        int next = opaqueState + 57;
        opaqueCheck = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
        return result;
    }

    @Override // BaseFetcher
    public final Integer compute() {
        int check = opaqueCheck;
        opaqueState = ((check ^ 0x57) + ((check & 0x57) << 1)) % 128;
        Integer result = getValue();
        // Reads opaqueCheck as getValue left it; on the first call that gives 123 + 109 = 232.
        int next = opaqueCheck + 109;
        opaqueState = next % 128;
        if (next % 2 != 0) {
            int trap = 2 / 0;
        }
        return result;
    }
}
