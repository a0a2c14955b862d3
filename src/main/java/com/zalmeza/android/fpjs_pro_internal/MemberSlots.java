/*
 * Creates a one-slot Member array, then has MarkerHolder store its field there; textual order
 * makes the array exist first.
 */
package com.zalmeza.android.fpjs_pro_internal;

import java.lang.reflect.Member;

public class MemberSlots {

    public static Member[] slots = new Member[slotCount()];

    static {
        MarkerHolder.registerMarker();
    }

    private static int slotCount() {
        return 1;
    }
}
