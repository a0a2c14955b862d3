/*
 * Contract for writing a JSONObject and for putting a value under a key, value first.
 */
package com.zalmeza.android.fpjs_pro_internal;

import org.json.JSONObject;

public interface SignalSink {
    void write(JSONObject json);

    void put(Object value, String key);
}
