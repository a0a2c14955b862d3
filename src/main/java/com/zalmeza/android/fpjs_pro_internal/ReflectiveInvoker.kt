/*
 * Fetches a string from a DataSource by passing a loader lambda to a method resolved through
 * ReflectionCache and invoking it statically. The loader fails early with
 * SourceUnavailableException when DataSource reports no support. The result is cast to
 * AnalysisInput, and wrapped exceptions are unwrapped so callers see the underlying cause.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.text.TextUtils
import android.view.MotionEvent
import android.view.ViewConfiguration
import java.lang.reflect.Method
import kotlin.jvm.functions.Function0

internal class ReflectiveInvoker(
    private val source: DataSource
) {
    /**
     * Reads the value of [source] through a reflectively resolved helper.
     * @return the helper's result
     */
    fun load(): AnalysisInput<*, *> {
        // Runs only if the resolved method calls it; the !! throws if the source returns null.
        val loader: () -> String = {
            if (!DataSource.isSupported()) {
                throw SourceUnavailableException()
            }
            source.vD14832N6715()!!
        }

        return try {
            // Argument order matches the looked-up signature: Long, Function0, Int, then Any.
            val args = arrayOfNulls<Any>(4)
            args[3] = null
            args[2] = 1
            args[1] = loader
            args[0] = 0L
            // Cached method first, otherwise it is looked up by name and signature
            val method = ReflectionCache.getCached(540638496)
                ?: ReflectionCache.findMethod(
                    51 - TextUtils.getTrimmedLength(""),
                    (49849 - (ViewConfiguration.getDoubleTapTimeout() shr 16)).toChar(),
                    223 - MotionEvent.axisFromString(""),
                    1941040469,
                    false,
                    "component5",
                    arrayOf<Class<*>?>(
                        Long::class.javaPrimitiveType,
                        Function0::class.java,
                        Int::class.javaPrimitiveType,
                        Any::class.java
                    )
                )
            (method as Method).invoke(null, *args).let {
                it as AnalysisInput<*, *>
            }
        } catch (error: Throwable) {
            // Rethrows the cause when present, such as the loader's exception wrapped in
            // InvocationTargetException; otherwise rethrows the original error.
            error.cause?.let {
                throw it
            } ?: throw error
        }
    }

}
