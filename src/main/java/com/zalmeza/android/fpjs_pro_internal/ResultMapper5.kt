/*
 * Converts an Outcome into a Signal under a fixed source name. A success's value is cast to Int
 * and reported as a success signal. An error result becomes an Unspecified failure that carries no
 * details.
 */
package com.zalmeza.android.fpjs_pro_internal

internal object ResultMapper5 {
    private val sourceName = com.zalmeza.android.fpjs_pro_internal.DecoderSlots.Slot18.markerValue()

    @JvmStatic
    fun toResult(outcome: Outcome<*, *>): Signal<*> = when (outcome) {
        is SuccessResult -> {
            val value = outcome.value as Int
            Signal.SignalSuccess(sourceName, value)
        }
        is ErrorResult -> {
            Signal.SignalFailure(sourceName, null, StatusCode.CodedStatus.Unspecified)
        }
    }
}
