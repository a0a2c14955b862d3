/*
 * Reads the device's current audio mode from an optional AudioManager and returns it as a typed
 * result. resolveMode builds a lambda that reads the mode, passes it through a statically invoked
 * Method resolved through ReflectionCache, replaces any error with DefaultOutcome and then
 * flattens the result. The Outcome companion keeps a call counter and a cached max-heap value that
 * every caller shares.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.graphics.Color
import android.media.AudioManager
import android.view.ViewConfiguration
import java.lang.reflect.Method
import kotlin.jvm.functions.Function0

internal class AudioModeProvider(
    private val audioManager: AudioManager?,
) {

    sealed class Outcome {
        object UnknownOutcome : Outcome()
        object DefaultOutcome : Outcome()

        companion object {
            @JvmField
            var callCount = 0

            @JvmField
            var cachedMaxMemory = 0

            // Re-reads the max heap size only once every 8367021 calls
            @JvmStatic
            fun maxMemory(): Int {
                val n = callCount
                // callCount starts at 0, so the first call (n = 0) refreshes the cache, as does
                // each 8367021st call after it; all other calls return the stored value.
                val flag = n % 8367021
                callCount = n + 1
                if (flag != 0) return cachedMaxMemory
                cachedMaxMemory = Runtime.getRuntime().maxMemory().toInt()
                return cachedMaxMemory
            }
        }
    }

    fun resolveMode(): TypedResult<*, *> {
        // With no AudioManager this yields ErrorResult(UnknownOutcome); otherwise it yields
        // SuccessResult holding the manager's current mode.
        val readMode: () -> TypedResult<Int, Outcome.UnknownOutcome> = {
            if (this.audioManager == null) ErrorResult(Outcome.UnknownOutcome)
            else SuccessResult(this.audioManager.mode)
        }
        // The wrapping call is looked up reflectively; an invocation failure is rethrown as its original cause
        var result: TypedResult<*, *> = try {
            // A cached Method is used when there is one; otherwise resolveMethod supplies it, and
            // its parameter types must line up with the four arguments passed to invoke.
            val cached = ReflectionCache.cachedMethod(540638496)
            (
                (
                    cached ?: ReflectionCache.resolveMethod(
                        (ViewConfiguration.getJumpTapTimeout() shr 16) + 51,
                        (49849 - Color.argb(0, 0, 0, 0)).toChar(),
                        (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 224,
                        1941040469,
                        false,
                        "component5",
                        arrayOf<Class<*>>(java.lang.Long.TYPE, Function0::class.java, Integer.TYPE, Any::class.java),
                    )
                    ) as Method
                ).invoke(null, 0L, readMode, 1, null) as TypedResult<*, *>
        } catch (e: Throwable) {
            throw e.cause ?: e
        }
        // Successes pass through unchanged, and any error, including UnknownOutcome from readMode,
        // becomes DefaultOutcome.
        when (result) {
            is SuccessResult<*> -> Unit
            is ErrorResult<*> -> result = ErrorResult(Outcome.DefaultOutcome)
        }
        return TypedResults.flatten(result)
    }
}
