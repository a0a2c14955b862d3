/*
 * A data source that reports its name and the Outcome of reading it.
 */
package com.zalmeza.android.fpjs_pro_internal;

public interface ComponentSource {
   String name();

   Outcome outcome();
}
