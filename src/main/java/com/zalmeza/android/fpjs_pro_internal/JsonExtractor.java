/*
 * Provides null-returning readers over an org.json JSONObject: each reads one key and turns a
 * missing key, a wrong type or any other thrown error into null instead of an exception.
 */
package com.zalmeza.android.fpjs_pro_internal;

import org.json.JSONObject;

public abstract class JsonExtractor {
    public static final String getString(JSONObject receiver, String key) {
        try {
            Object object = receiver.get(key);
            // get succeeds for numbers, booleans and nested objects too, so the instanceof check
            // returns null for anything that is not a String.
            return object instanceof String ? (String)object : null;
        } catch (Throwable throwable) {
            return null;
        }
    }

    public static final Long getLong(JSONObject receiver, String key) {
        try {
            return receiver.getLong(key);
        } catch (Throwable throwable) {
            return null;
        }
    }

    public static final Integer getInt(JSONObject receiver, String key) {
        try {
            return receiver.getInt(key);
        } catch (Throwable throwable) {
            return null;
        }
    }

    public static final Boolean getBoolean(JSONObject receiver, String key) {
        try {
            return receiver.getBoolean(key);
        } catch (Throwable throwable) {
            return null;
        }
    }
}
