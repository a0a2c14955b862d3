/*
 * Contract exposing an initial member count, a member cache string and a CpuData marker value.
 */
package com.zalmeza.android.fpjs_pro_internal;

public interface MemberProvider {
    int initialMemberCount();

    String memberCache();

    CpuData markerValue();
}
