package com.zalmeza.android.fpjs_pro_internal

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import java.lang.reflect.Method
import kotlin.jvm.functions.Function0

/**
 * Reads a status code from [DataSource] and runs the read through
 * a method that is resolved via reflection.
 *
 * @see DataSource
 */
internal class ReflectiveInvoker2(private val provider: DataSource) {

    /**
     * Codes above -1000 are returned as they are. Codes from -1999 to -1000 raise
     * [StatusException], lower codes raise [ErrorException]; both carry how far the
     * code lies below -1000 or -2000.
     *
     * If the reflective call fails, the cause of the failure is rethrown when present.
     */
    fun loadComponent(): Outcome<Int, *> {
        // The -2000 check must come first, because every code at or below -2000 is also at or
        // below -1000. For example, -2003 raises ErrorException(3), -1005 raises
        // StatusException(5), and -999 is returned as it is.
        val block = {
            val code = provider.readInt()
            if (code <= -2000) {
                throw ErrorException(-(code + 2000))
            }
            if (code <= -1000) {
                throw StatusException(-(code + 1000))
            }
            code
        }
        return try {
            // The method is resolved only when nothing is cached under this key.
            val cached = ReflectionCache.cached(540638496)
            ((cached ?: ReflectionCache.resolve(
                View.MeasureSpec.getMode(0) + 51,
                (49849 - TextUtils.indexOf("", "")).toChar(),
                224 - Color.green(0),
                1941040469,
                false,
                "component5",
                arrayOf<Class<*>?>(
                    Long::class.javaPrimitiveType,
                    Function0::class.java,
                    Int::class.javaPrimitiveType,
                    Any::class.java
                )
            )) as Method).invoke(null, 0L, block, 1, null) as Outcome<Int, *>
        } catch (error: Throwable) {
            // Method.invoke wraps anything thrown inside in InvocationTargetException. Unwrapping
            // it lets callers see the block's own exception.
            throw error.cause ?: error
        }
    }

    private companion object
}
