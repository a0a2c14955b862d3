package com.zalmeza.android.fpjs_pro_internal

import android.content.Context
import android.text.TextUtils
import android.view.ViewConfiguration
import java.lang.reflect.Method
import kotlin.jvm.functions.Function0

/**
 * Reads a value from [DataSource] for the given [android.content.Context].
 *
 * @property dataSource instance of [DataSource] that supplies the value
 * @property context implementation of [android.content.Context]
 */
internal class DeviceInfoCollector2(
    private val dataSource: DataSource,
    val context: Context
) {

    /**
     * Runs the read through a method that is resolved via reflection.
     * The read throws [NativeLibraryUnsatisfiedException] if the native source is not supported.
     * If the reflective call fails, the cause of the failure is rethrown when present.
     */
    fun invokeDeviceName(): Outcome<String, *> {
        // Support is checked before the read, so an unsupported source raises
        // NativeLibraryUnsatisfiedException. A null value throws NullPointerException.
        val block = {
            if (!DataSource.isSupported()) {
                throw NativeLibraryUnsatisfiedException()
            }
            dataSource.component9(context)!!
        }
        return try {
            // This uses the same cache key and resolve arguments as
            // ReflectiveInvoker2.loadComponent, so both calls share one resolved method.
            val cached = ReflectionCache.cached(540638496)
            ((cached ?: ReflectionCache.resolve(
                TextUtils.getCapsMode("", 0, 0) + 51,
                (49849 - TextUtils.getOffsetAfter("", 0)).toChar(),
                (ViewConfiguration.getTapTimeout() shr 16) + 224,
                1941040469,
                false,
                "component5",
                arrayOf<Class<*>?>(
                    Long::class.javaPrimitiveType,
                    Function0::class.java,
                    Int::class.javaPrimitiveType,
                    Any::class.java
                )
            )) as Method).invoke(null, 0L, block, 1, null) as Outcome<String, *>
        } catch (error: Throwable) {
            // Method.invoke wraps exceptions from the invoked method, so unwrapping surfaces the
            // block's NativeLibraryUnsatisfiedException or NullPointerException.
            throw error.cause ?: error
        }
    }

    companion object {
        // The native checks' dispatch: the second and fifth arguments add up to the selector; the
        // others are noise. 1 gives the collector's DataSource, 2 reads a native int as a flag.
        @JvmStatic
        fun dispatch(noise1: Int, key: Int, noise2: Int, noise3: Int, complement: Int, args: Array<Any?>, noise4: Int): Any? =
            when (key + complement) {
                1 -> (args[0] as DeviceInfoCollector2).dataSource
                else -> (args[0] as Int) != 0
            }

        @JvmStatic
        fun contextOf(collector: DeviceInfoCollector2): Context = collector.context
    }
}
