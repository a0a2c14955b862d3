package com.zalmeza.android.fpjs_pro_internal;

import kotlin.Result;
import kotlin.ResultKt;

import org.json.JSONObject;

public abstract class JsonExtractor {
    public static final String getString(JSONObject receiver, String key) {
        Object object;
        try {
            Result.Companion companion = Result.Companion;
            Object object2 = receiver.get(key);
            object = Result.constructor_impl(object2 instanceof String ? (String)object2 : null);
        } catch (Throwable throwable) {
            Result.Companion companion = Result.Companion;
            object = Result.constructor_impl(ResultKt.createFailure((Throwable)throwable));
        }
        return (String)(Result.e(object) != false ? null : object);
    }

    public static final Long getLong(JSONObject receiver, String key) {
        Object object;
        try {
            Result.Companion companion = Result.Companion;
            object = Result.constructor_impl(receiver.getLong(key));
        } catch (Throwable throwable) {
            Result.Companion companion = Result.Companion;
            object = Result.constructor_impl(ResultKt.createFailure((Throwable)throwable));
        }
        return (Long)(Result.e(object) != false ? null : object);
    }

    public static final Integer getInt(JSONObject receiver, String key) {
        Object object;
        try {
            Result.Companion companion = Result.Companion;
            object = Result.constructor_impl(receiver.getInt(key));
        } catch (Throwable throwable) {
            Result.Companion companion = Result.Companion;
            object = Result.constructor_impl(ResultKt.createFailure((Throwable)throwable));
        }
        return (Integer)(Result.e(object) != false ? null : object);
    }

    public static final Boolean getBoolean(JSONObject receiver, String key) {
        Object object;
        try {
            Result.Companion companion = Result.Companion;
            object = Result.constructor_impl(receiver.getBoolean(key));
        } catch (Throwable throwable) {
            Result.Companion companion = Result.Companion;
            object = Result.constructor_impl(ResultKt.createFailure((Throwable)throwable));
        }
        return (Boolean)(Result.e(object) != false ? null : object);
    }
}
