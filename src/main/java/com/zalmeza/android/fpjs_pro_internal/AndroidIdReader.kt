/*
 * Reads the device's Settings.Secure ANDROID_ID by handing a supplier to a reflectively resolved
 * helper and returning the helper's result only when it is a String, or an empty string otherwise.
 * The supplier calls back into the reader for its resolver, so the lookup runs inside the helper's
 * call. Separately, the companion samples the runtime's total memory and caches it.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.content.ContentResolver
import android.provider.Settings
import android.text.TextUtils
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import java.lang.reflect.Method
import kotlin.jvm.functions.Function0

internal class AndroidIdReader(private val resolver: ContentResolver?) {

    fun getAndroidId(): String {
        // The supplier keeps a reference to this reader, so the resolver is read only when the
        // helper invokes it.
        val supplier = AndroidIdSupplier(this)
        // The wrapping helper is resolved and called reflectively with its default-argument mask
        val result: Any? = try {
            // The method is resolved only when the cache has nothing for this key.
            var method = ReflectionCache.cached(-84694224)
            if (method == null) {
                method = ReflectionCache.resolve(
                    (ViewConfiguration.getScrollDefaultDelay() shr 16) + 52,
                    (ExpandableListView.getPackedPositionChild(0L) + 37694).toChar(),
                    TextUtils.getCapsMode("", 0, 0) + 906,
                    -1451541691,
                    false,
                    "component5",
                    arrayOf<Class<*>?>(
                        Long::class.javaPrimitiveType,
                        Boolean::class.javaPrimitiveType,
                        Boolean::class.javaPrimitiveType,
                        Function0::class.java,
                        Int::class.javaPrimitiveType,
                        Any::class.java
                    )
                )
            }
            (method as Method).invoke(null, 0L, false, false, supplier, 7, null)
        } catch (e: Throwable) {
            // Method.invoke wraps exceptions from the helper in InvocationTargetException, so
            // rethrowing the cause gives callers the helper's own exception.
            throw e.cause ?: e
        }
        // The helper returns an unboxed Result: the plain value on success, a failure holder otherwise
        return if (result is String) {
            // Anything that is not a String, such as a failure holder or null, becomes an empty
            // string.
            result
        } else {
            ""
        }
    }

    private class AndroidIdSupplier(private val androidIdReader: AndroidIdReader) :
            () -> String {
        override fun invoke(): String {
            return getAndroidId()
        }

        fun getAndroidId(): String {
            // Either !! throws NullPointerException when the resolver is null or the setting is
            // absent, and this happens inside the helper's call to the supplier.
            return Settings.Secure.getString(
                androidIdReader.resolver!!,
                Settings.Secure.ANDROID_ID
            )!!
        }
    }

    companion object {
        @JvmField
        var cachedTotalMemory: Int = 0
        @JvmField
        var totalMemoryCalls: Int = 0

        @JvmStatic
        fun getTotalMemory(): Int {
            // The post-increment tests the old count, so call 0 refreshes the cache. Calls 1
            // through 5679272 reuse the cached value, and call 5679273 refreshes it again.
            return if (totalMemoryCalls++ % 5679273 == 0) {
                // toInt keeps only the low 32 bits of the byte count.
                cachedTotalMemory = Runtime.getRuntime().totalMemory().toInt()
                cachedTotalMemory
            } else {
                cachedTotalMemory
            }
        }
    }
}
