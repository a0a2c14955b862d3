/*
 * Implements Config with two logging hooks. logJson renders the JSON with two-space indentation
 * and discards the text, rethrowing any Throwable from toString unchecked; logError writes the
 * object's canonical class name and the message to Android's error log.
 */
package com.zalmeza.android.fpjs_pro_internal;

import android.util.Log;

import java.util.Iterator;

import kotlin.text.StringsKt;

import org.json.JSONObject;

public final class DebugLogger implements Config {
    @Override
    public final void logJson(JSONObject json) {
        try {
            json.toString(2);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final void logError(Object object, String what) {
        // Each newline-separated line becomes its own Log.e entry under the tag ZalmeZa. A
        // null object throws NullPointerException.
        Iterator iterator = StringsKt.split(object.getClass().getCanonicalName() + ": " + what, new char[]{'\n'},
                false, 0).iterator();
        while (iterator.hasNext()) {
            Log.e("ZalmeZa", (String)iterator.next());
        }
    }

    /**
     * Casts the Throwable to an inferred unchecked type so checked exceptions such as
     * JSONException escape undeclared; the RuntimeException return type lets callers write throw
     * sneakyThrow(x).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
