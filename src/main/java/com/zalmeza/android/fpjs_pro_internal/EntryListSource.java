/*
 * Supplies a raw, untyped List of entries for callers to read.
 */
package com.zalmeza.android.fpjs_pro_internal;

import java.util.List;

public interface EntryListSource {

    List getEntries();

}
