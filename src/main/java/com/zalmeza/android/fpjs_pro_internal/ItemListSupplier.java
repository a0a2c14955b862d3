/*
 * BaseFetcher whose compute returns the list given to the constructor while updating two static
 * counters modulo 128. It also offers getMaxMemory, a call-count-gated cache of the runtime's
 * maximum heap size.
 */
package com.zalmeza.android.fpjs_pro_internal;

import java.util.List;

public final class ItemListSupplier extends BaseFetcher<List<? extends CameraInfo>> {
    // Opaque control-flow counters.
    private static int opaqueState;
    private static int opaqueCheck = 1;
    public static int maxMemoryCalls;
    public static int cachedMaxMemory;
    private final List items;

    public ItemListSupplier(List list) {
        super(null);
        this.items = list;
    }

    private List getItems() {
        int check = opaqueCheck;
        List items = this.items;
        // (a & b) + (a | b) equals a + b, so with check 1 the state becomes 1 + 43 = 44.
        opaqueState = ((check & 0x2b) + (check | 0x2b)) % 128;
        return items;
    }

    /**
     * Reads Runtime.maxMemory on the first call and then only when the count before incrementing
     * is a multiple of 5918681, for example calls 0 and 5918681; every other call returns the
     * cached value. The long is narrowed to int.
     */
    public static int getMaxMemory() {
        int calls = maxMemoryCalls;
        maxMemoryCalls = calls + 1;
        if (calls % 5918681 == 0) {
            cachedMaxMemory = (int) Runtime.getRuntime().maxMemory();
        }
        return cachedMaxMemory;
    }

    @Override
    public final List<? extends CameraInfo> compute() {
        // From the initial state 0, next is 1, which is odd, so the list is returned.
        int next = opaqueState + 1;
        opaqueCheck = next % 128;
        if (next % 2 == 0) {
            getItems();
            throw null;
        }
        List list = getItems();
        int check = opaqueCheck;
        opaqueState = ((check ^ 0x6d) + ((check & 0x6d) << 1)) % 128;
        return list;
    }
}
