package com.zalmeza.android.fpjs_pro_internal

import android.text.TextUtils
import android.view.KeyEvent
import android.view.ViewConfiguration
import java.lang.reflect.Method

/**
 * Loads a [LocationRequest] for [config] through [loader] and [converter]
 * and hands a [ResolveCallback] to a reflectively resolved static helper.
 *
 * * @param [fallback] - [LocationRequest] returned when loading or conversion did not succeed
 */
internal class LazyCallResolver(
    private val target: Any,
    private val loader: Requester,
    private val converter: AnalysisFactory,
    private val fallback: LocationRequest,
    private val config: DecoderSlot
) : ComponentProvider {

    override fun getLocationRequest(): LocationRequest {

        // Any failure from the loader or the converter ends up as fallback, so provide never
        // returns a failure result.
        val cachedComponent: LocationRequest =
            when (val loaded =
                loader.send(
                    config.id()
                )) {
                is SuccessResult<*> -> {
                    // A loader success must carry a ByteArray; any other payload throws
                    // ClassCastException here.
                    val content: ByteArray = loaded.value as ByteArray
                    converter.analyze(content, fallback)
                }
                is FailureInput -> {
                    loaded
                }
            }.run {

                // Convert to component
                when (this) {
                    is SuccessResult<*> -> {
                        // A converter success must hold an AnalysisFactory.Request; only its component is
                        // kept.
                        val wrapper = value as AnalysisFactory.Request
                        SuccessResult(wrapper.config)
                    }
                    is FailureInput -> this
                }
            }.run {
                when (this) {
                    is SuccessResult<*> -> value as LocationRequest
                    is FailureInput -> fallback
                }
            }

        // The callback wraps this resolver, so the helper can call back into it.
        val callback = ResolveCallback(this)
        try {
            val args = arrayOf<Any?>(callback)
            // Static method taking a Function0, looked up once and cached by id
            val cached = ReflectionCache.cached(1345450865)
            ((cached ?: ReflectionCache.resolve(
                52 - (KeyEvent.getMaxKeyCode() shr 16),
                (ViewConfiguration.getDoubleTapTimeout() shr 16).toChar(),
                587 - TextUtils.getOffsetBefore("", 0),
                62481156,
                false,
                "vD14832N6715",
                arrayOf<Class<*>>(Function0::class.java)
            )) as Method).invoke(null, *args)
            // The component is loaded before the helper runs, so if the helper throws, the
            // component is dropped.
            return cachedComponent
        } catch (e: Throwable) {
            // Reflection wraps the helper's own exception in InvocationTargetException; rethrowing
            // the cause surfaces the original error.
            throw e.cause ?: e
        }
    }

}
