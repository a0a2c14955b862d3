/*
 * Submits a named event with value, count and properties, returning an Outcome.
 */
package com.zalmeza.android.fpjs_pro_internal;

import java.util.Map;

public interface EventSubmitter {
   Outcome submitEvent(Long value, Integer count, Map properties, String name);
}
