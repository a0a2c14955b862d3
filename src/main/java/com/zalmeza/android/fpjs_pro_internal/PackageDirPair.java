/*
 * Holds two strings; getSecond returns the second one after stepping a static counter that all
 * instances share.
 */
package com.zalmeza.android.fpjs_pro_internal;

public final class PackageDirPair {
    private final String first;
    private final String second;
    private static int lastState;
    private static int state = 1;

    public PackageDirPair(String first, String second) {
        this.first = first;
        this.second = second;
    }

    public final String getSecond() {
        int next = (state + 97) % 128;
        lastState = next;
        int xorPart = next ^ 59;
        String second = this.second;
        int carry = (next & 59) << 1;
        state = (((carry + xorPart) & 127)) % 128;
        // xorPart + carry equals next + 59, so an odd next throws a NullPointerException; from
        // state 1, next is 98, the sum is 157 and state becomes 29.
        if (((xorPart + carry) % 2) == 0) {
            throw null;
        }
        return second;
    }
}
