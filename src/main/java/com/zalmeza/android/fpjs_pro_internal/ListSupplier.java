/*
 * BaseFetcher that hands back the list it was built with, stepping two static counters modulo 128
 * before and after the read.
 */
package com.zalmeza.android.fpjs_pro_internal;

import java.util.List;

public final class ListSupplier extends BaseFetcher<List<? extends InputDeviceData>> {
    // Opaque control-flow counters.
    private static int opaqueState;
    private static int opaqueCheck = 1;
    private final List items;

    public ListSupplier(List list) {
        super(null);
        this.items = list;
    }

    private List getItems() {
        int state = opaqueState;
        // (state & 3) + (state | 3) is state + 3; from the initial state 0 this gives 3, which is
        // odd, so the list is returned.
        int next = (state & 3) + (state | 3);
        opaqueCheck = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
        return this.items;
    }

    @Override // BaseFetcher
    public final List<? extends InputDeviceData> compute() {
        opaqueCheck = (opaqueState + 17) % 128;
        List list = getItems();
        int check = opaqueCheck;
        // Adds 0x35 (53) to the counter; with check 3 the state becomes 56.
        opaqueState = ((check & 0x35) + (check | 0x35)) % 128;
        return list;
    }
}
