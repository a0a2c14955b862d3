package com.zalmeza.android.fpjs_pro_internal;

import org.json.JSONObject;

/** Debug output of the SDK: the request JSON and error lines. */
public interface Config {
    void logJson(JSONObject json);

    void logError(Object object, String what);
}
