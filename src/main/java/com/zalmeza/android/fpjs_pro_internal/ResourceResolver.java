/*
 * Resolves a string key to a StringPair2 result.
 */
package com.zalmeza.android.fpjs_pro_internal;

public interface ResourceResolver {
   StringPair2 resolve(String key);
}
