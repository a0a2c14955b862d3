/*
 * A BaseFetcher whose compute returns the string given to its constructor, read through a private
 * getter, while the static callCount and stepCounter shared by every instance are rewritten mod
 * 128.
 */
package com.zalmeza.android.fpjs_pro_internal;

public final class ConstantStringSource extends BaseFetcher<String> {
    private final String value;
    private static int callCount;
    private static int stepCounter = 1;


    public ConstantStringSource(String value) {
        super(null);
        this.value = value;
    }

    private String getValue() {
        int i = callCount;
        int location = i | 11;

        int xor = (i ^ 11);
        String current = this.value;
        // (location << 1) - xor equals callCount + 11, and the & 127 mask keeps stepCounter in
        // 0..127.
        int bend = (((location << 1) - xor) & 127);
        stepCounter = bend;
        if ((bend % 2) == 0) {
            int crash = 79 / 0;
        }

        return current;
    }

    @Override
    public final String compute() {
        int i = stepCounter;
        int location = (((i & 81) + (i | 81)) % 128);
        callCount = location;
        String result = this.getValue();
        int current = stepCounter;

        int combined = current | 81;
        int xor = current ^ 81;
        int next = (combined << 1) - xor;
        callCount = next % 128;
        if ((next % 2) != 0) {
            throw null;
        }
        return result;
    }
}
