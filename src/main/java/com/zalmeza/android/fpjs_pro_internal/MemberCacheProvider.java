/*
 * Single-method contract supplying a member cache as a String.
 */
package com.zalmeza.android.fpjs_pro_internal;

public interface MemberCacheProvider {
    String memberCache();
}
