/*
 * Wraps a cellular signal-strength outcome as a signal: the integer value on success, or a failure
 * with no value and the Unspecified status on any error.
 */
package com.zalmeza.android.fpjs_pro_internal

object ResultConverter {
    private val signalSourceName: String =
        SignalSource.CELLULAR_SIGNAL_STRENGTH.instance.markerValue

    @JvmStatic
    fun toResult(outcome: Outcome<Int, *>): Signal<*> {
        return when (outcome) {
            is SuccessResult -> {
                Signal.SignalSuccess(signalSourceName, outcome.value)
            }

            is ErrorResult -> {
                Signal.SignalFailure(
                    signalSourceName,
                    null,
                    StatusCode.CodedStatus.Unspecified
                )
            }
        }
    }
}
