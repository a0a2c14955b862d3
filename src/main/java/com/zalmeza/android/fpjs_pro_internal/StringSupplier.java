/*
 * BaseFetcher whose compute returns the string given to the constructor, updating two shared
 * static counters modulo 128 in both compute and getText.
 */
package com.zalmeza.android.fpjs_pro_internal;

public final class StringSupplier extends BaseFetcher<String> {
    // Opaque control-flow counters.
    private static int opaqueState;
    private static int opaqueCheck = 1;
    private final String text;

    public StringSupplier(String text) {
        super(null);
        this.text = text;
    }

    private String getText() {
        int next = (opaqueCheck + 85) % 128;
        opaqueState = next;
        String text = this.text;
        // Written as next + 0x4f; starting from opaqueCheck 1, next is 86 and after is 165, stored
        // as 37.
        int after = ((next | 0x4f) << 1) - (next ^ 0x4f);
        opaqueCheck = after % 128;
        if (after % 2 == 0) {
            int trap = 65 / 0;
        }
        return text;
    }

    @Override
    public final String compute() {
        int check = opaqueCheck;
        // Equals check + 0x7d; on the first call this is 126, which is even.
        int next = ((check | 0x7d) << 1) - (check ^ 0x7d);
        opaqueState = next % 128;
        // Parity is taken before getText changes the counters, so the later test uses the value
        // from before the call.
        int parity = next % 2;
        String result = getText();
        if (parity != 0) {
            int trap = 80 / 0;
        }
        int checkAfter = opaqueCheck;
        // Adds 0x35; continuing the first-call trace, 37 + 53 = 90, which is even.
        int after = (checkAfter & 0x35) + (checkAfter | 0x35);
        opaqueState = after % 128;
        if (after % 2 != 0) {
            int trap = 84 / 0;
        }
        return result;
    }
}
