/*
 * Resolves a string key to a PackageDirPair result.
 */
package com.zalmeza.android.fpjs_pro_internal;

public interface ResourceResolver {
   PackageDirPair resolve(String key);
}
