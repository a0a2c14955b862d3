/*
 * Same memberCache accessor as the String variant, returning a raw List instead.
 */
package com.zalmeza.android.fpjs_pro_internal;

import java.util.List;

public interface MemberListProvider {
    List memberCache();
}
