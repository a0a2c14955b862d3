/*
 * Allocates a one-element array of reflective members, then runs
 * MemberCacheInitializer.initMemberCache during class initialization, after the array exists.
 */
package com.zalmeza.android.fpjs_pro_internal;

import java.lang.reflect.Member;

public class MemberCache  {
    public static Member[] members = new Member[slotCount()];

    static {
        MemberCacheInitializer.initMemberCache();
    }

    private static int slotCount() {
        return 1;
    }
}
