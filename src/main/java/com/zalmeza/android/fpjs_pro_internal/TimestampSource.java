/*
 * Declares a source of two long timestamps, a created time and a modified time.
 */
package com.zalmeza.android.fpjs_pro_internal;

public interface TimestampSource {

    long getCreatedTime();

    long getModifiedTime();

   
}
