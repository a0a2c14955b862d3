/*
 * Holds two raw Lists side by side; each getter also steps the shared static counters cursor and
 * state mod 128.
 */
package com.zalmeza.android.fpjs_pro_internal;

import java.util.List;

public final class ListPair {
    
    private final List first;
    private final List second;
        private static int cursor = 0;
        private static int state = 1;
        public ListPair(List first, List second) {
        this.first = first;
        this.second = second;
    }
    
    /**
     * Returns the stored second list reference as is.
     */
    public final List getSecond() {
        int stateValue = state;
        int next = ((stateValue | 0x2b) << 1) - (stateValue ^ 0x2b);
        cursor = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
        List result = second;
        stateValue += 125;
        cursor = stateValue % 128;
        if (stateValue % 2 != 0) {
            int unused = 60 / 0;
        }
        return result;
    }


    /**
     * Returns the stored first list reference, then sets cursor to (state + 13) % 128.
     */
    public final List getFirst() {
        int stateValue = state;
        int next = stateValue + 121;
        cursor = next % 128;
        List result;
        if (next % 2 != 0) {
            result = first;
            int unused = 13 / 0;
        } else {
            result = first;
        }
        cursor = ((stateValue & 0xd) + (stateValue | 0xd)) % 128;
        return result;
    }



}
