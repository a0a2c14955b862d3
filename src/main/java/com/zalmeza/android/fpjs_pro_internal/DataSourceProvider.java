/*
 * Defines a single accessor that hands back a ListPair from its implementer.
 */
package com.zalmeza.android.fpjs_pro_internal;

public interface DataSourceProvider {
    ListPair getPair();
}
