package com.zalmeza.android.fpjs_pro_internal;

import java.lang.reflect.Member;

public class MarkerRegistry {

    /**
     * The single slot is allocated before the static block calls MarkerInitializer.initMarker().
     */
    public static Member[] members = new Member[initialMemberCount()];

    static {
        MarkerInitializer.initMarker();
    }

    private static int initialMemberCount() {
        return 1;
    }

}
