/*
 * Looks up a static method through ReflectionCache, loading it only on a cache miss, and invokes
 * it with a Function0 that wraps this reader's content-provider query. The query asks the resolver
 * for a row keyed by the android_id selection argument. It parses the second column as a decimal
 * long and returns it in hexadecimal, or null on any failure. getAndroidId passes on the invoked
 * method's String or null result and maps any other result to an empty string.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.content.ContentResolver
import android.graphics.Color
import android.net.Uri
import android.util.TypedValue
import android.view.ViewConfiguration
import java.lang.reflect.Method

/**
 * Reads the device Android ID through a content provider query.
 */
class AndroidIdReader2(private val resolver: ContentResolver?) {

    fun getAndroidId(): String? {
        // Wraps the provider query as a Function0 so it fits the fourth parameter type declared
        // below.
        val task: () -> String? = { readAndroidIdOf(this) }
        val result = try {
            val args = arrayOf<Any?>(0L, false, false, task, 7, null)
            // The cached method is tried first, and the load branch runs only when the lookup
            // misses.
            var method = ReflectionCache.lookup(-84694224)
            if (method == null) {
                // Color.alpha(0) is 0, so the offset is 52; complexToFloat(0) is 0.0f, so the sign
                // term is 0; any touch slop below 256 shifts to 0, giving a size of 906.
                val lookupOffset = Color.alpha(0) + 52
                val complexToFloat = TypedValue.complexToFloat(0)
                val lookupKey = (37693 - (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1)).toChar()
                val lookupSize = (ViewConfiguration.getTouchSlop() shr 8) + 906
                // These types must match args one for one: a Long, two Booleans, the Function0
                // task, an Int and a nullable Any.
                val types = arrayOf<Class<*>>(
                    java.lang.Long.TYPE,
                    java.lang.Boolean.TYPE,
                    java.lang.Boolean.TYPE,
                    Function0::class.java,
                    java.lang.Integer.TYPE,
                    Any::class.java
                )
                method = ReflectionCache.load(lookupOffset, lookupKey, lookupSize, -1451541691, false, "component5", types)
            }
            (method as Method).invoke(null, *args)
        } catch (e: Throwable) {
            // Method.invoke wraps a failure of the target in InvocationTargetException, so
            // rethrowing the cause hands callers the original exception; a throwable with no cause
            // is rethrown as it is.
            throw e.cause ?: e
        }
        // The call yields an unboxed Result: the String (or null) on success, a failure wrapper otherwise
        return if (result == null || result is String) result as String? else ""
    }

    private fun queryAndroidId(): String? {
        val uri = Uri.parse(IdProviderUri.value())
        return try {
            // A null resolver makes !! throw, and the outer catch turns that into null; a null
            // cursor skips the let and also yields null.
            resolver!!.query(uri, null, null, arrayOf("android_id"), null)?.let { cursor ->
                if (cursor.moveToFirst() && cursor.columnCount >= 2) {
                    try {
                        // The value is read as a signed decimal and printed as unsigned hex, so
                        // "255" gives "ff" and "-1" gives "ffffffffffffffff".
                        java.lang.Long.toHexString(java.lang.Long.parseLong(cursor.getString(1))).also { cursor.close() }
                    }
                    catch (e:NumberFormatException) {
                        // A null or non-numeric value lands here, and the cursor is closed before
                        // null is returned.
                        cursor.close()
                        null
                    }
                } else {
                    cursor.close()
                    null
                }
            }
        }
        catch (t:Exception) { null }
    }

    companion object {
        /**
         * JvmStatic makes this a static method on the class, giving static access to the private
         * query.
         */
        @JvmStatic
        fun readAndroidIdOf(reader:AndroidIdReader2):String?{return reader.queryAndroidId()}
    }
}
