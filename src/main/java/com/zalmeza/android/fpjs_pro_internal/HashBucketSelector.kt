package com.zalmeza.android.fpjs_pro_internal

import android.text.TextUtils
import android.view.ViewConfiguration
import java.lang.reflect.Method
import kotlin.jvm.functions.Function0

/**
 * Deterministically maps a string to a bucket in the given [range]
 * using its digest as the entropy source; falls back to the range start on failure.
 */
internal object HashBucketSelector {

    fun select(range: IntRange, key: String): Int {
        val seedProvider = SeedProvider(range, key)

        // The provider is run through a reflectively resolved helper that wraps its result in an Outcome.
        @Suppress("UNCHECKED_CAST")
        val outcome = try {
            val method = (ReflectionCache.cached(540638496)
                ?: ReflectionCache.resolve(
                    50 - TextUtils.lastIndexOf("", '0'),
                    (49849 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24)).toChar(),
                    TextUtils.indexOf("", "") + 224,
                    1941040469,
                    false,
                    "component5",
                    arrayOf(
                        Long::class.javaPrimitiveType,
                        Function0::class.java,
                        Int::class.javaPrimitiveType,
                        Any::class.java
                    )
                )) as Method
            // Exceptions from the reflective call itself propagate; only an ErrorResult outcome
            // falls back below.
            method.invoke(null, 0L, seedProvider, 1, null) as Outcome<Int, Throwable>
        } catch (e: Throwable) {
            // Reflective calls wrap thrown exceptions, so the underlying cause is rethrown when
            // there is one.
            throw e.cause ?: e
        }
        // An ErrorResult yields range.first, so the result always lies within range.
        return outcome.getOrDefault(range.first)
    }
}
