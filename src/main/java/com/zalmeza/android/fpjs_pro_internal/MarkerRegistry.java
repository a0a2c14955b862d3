package com.zalmeza.android.fpjs_pro_internal;

import java.lang.reflect.Member;

public class MemberRegistry {

    /**
     * The single slot is allocated before the static block calls MemberLoader.load().
     */
    public static Member[] db = new Member[initialMemberCount()];

    static {
        MemberLoader.load();
    }

    private static int initialMemberCount() {
        return 1;
    }

}
