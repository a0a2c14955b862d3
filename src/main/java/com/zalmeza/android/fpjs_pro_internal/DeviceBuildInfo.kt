/*
 * Reports the device manufacturer as the name and the device model as the version, both taken from
 * android.os.Build and each read through readSafely. readSafely passes a provider object to a
 * reflectively loaded static method, unwraps any exception thrown through that call, and turns any
 * result that is not a String into an empty string.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.os.Build
import java.lang.reflect.Method
import kotlin.jvm.functions.Function0

internal class DeviceBuildInfo : NamedSource {

    override fun getName() = readSafely(ManufacturerProvider)

    override fun getVersion() = readSafely(ModelProvider)

    private fun readSafely(block: () -> String): String {
        val result = try {
            val method = ReflectionCache.cached(-84694224) ?: ReflectionCache.load(
                52, '\u933D', 906, -1451541691, false, "component5",
                arrayOf<Class<*>>(
                    Long::class.java, Boolean::class.java, Boolean::class.java,
                    Function0::class.java, Int::class.java, Any::class.java
                )
            )
            // Mask 7 leaves the first three arguments at their defaults
            (method as Method).invoke(null, 0L, false, false, block, 7, null)
        } catch (e: Throwable) {
            // Method.invoke wraps exceptions thrown by the called method, so the cause is rethrown
            // when there is one and the caught throwable otherwise.
            throw e.cause ?: e
        }
        // A failed result arrives as its failure holder, never as a String
        return if (result is String) result else ""
    }

    private object ManufacturerProvider : () -> String {
        override fun invoke(): String = manufacturer

        val manufacturer: String get() = Build.MANUFACTURER
    }

    private object ModelProvider : () -> String {
        override fun invoke(): String = model

        val model: String get() = Build.MODEL
    }
}
