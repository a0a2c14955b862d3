/*
 * BaseFetcher that returns the list it was constructed with, while compute and getItems shift two
 * static counters by fixed amounts modulo 128.
 */
package com.zalmeza.android.fpjs_pro_internal;

import java.util.List;

public final class TypedListSupplier extends BaseFetcher<List<? extends StringPair>> {
    // Opaque control-flow counters.
    private static int opaqueState;
    private static int opaqueCheck = 1;
    private final List items;

    public TypedListSupplier(List list) {
        super(null);
        this.items = list;
    }

    private List getItems() {
        int state = opaqueState;
        List items = this.items;
        opaqueCheck = (state + 105) % 128;
        return items;
    }

    @Override
    public final List<? extends StringPair> compute() {
        opaqueState = (opaqueCheck + 23) % 128;
        List list = getItems();
        int check = opaqueCheck;
        // (c ^ 9) + ((c & 9) << 1) equals c + 9; on the first call check is back to 1 (24 + 105 =
        // 129, modulo 128), so the state ends at 10.
        opaqueState = ((check ^ 9) + ((check & 9) << 1)) % 128;
        return list;
    }
}
