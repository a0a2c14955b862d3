/*
 * Declares a source that reports a name and a version string.
 */
package com.zalmeza.android.fpjs_pro_internal;

public interface NamedSource {

    String getName();

    String getVersion();
}
