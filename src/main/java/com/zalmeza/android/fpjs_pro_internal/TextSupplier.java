/*
 * BaseFetcher returning its constructor string from compute by way of getText, with both methods
 * stepping shared static counters modulo 128.
 */
package com.zalmeza.android.fpjs_pro_internal;

public final class TextSupplier extends BaseFetcher<String> {
    // Opaque control-flow counters.
    private static int opaqueState;
    private static int opaqueCheck = 1;
    private final String text;

    public TextSupplier(String text) {
        super(null);
        this.text = text;
    }

    private String getText() {
        int check = opaqueCheck;
        // Equals check + 0x65 modulo 128; on the first compute check is 97, so the state is 198 %
        // 128 = 70 and next below is 185, which is odd.
        int state = opaqueState = (((check | 0x65) << 1) - (check ^ 0x65)) % 128;
        String text = this.text;
        int next = state + 115;
        opaqueCheck = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
        return text;
    }

    @Override // BaseFetcher
    public final String compute() {
        int state = opaqueState;
        // (s ^ 0x61) + ((s & 0x61) << 1) is s + 97; with state 0 at first, next is 97, which is
        // odd, so a single getText call returns the text.
        int next = (state ^ 0x61) + ((state & 0x61) << 1);
        opaqueCheck = next % 128;
        if (next % 2 == 0) {
            getText();
            throw null;
        }
        return getText();
    }
}
