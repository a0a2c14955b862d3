/*
 * Converts an analysis outcome into a signal result tagged with the name of SignalKeys.Slot33. A
 * success carries its value as a Boolean, while a failure carries no value and a status code
 * chosen from the error.
 */
package com.zalmeza.android.fpjs_pro_internal

object ErrorResultMapper {

    private val TAG: String = SignalKeys.Slot33.instance.signalName()

    @JvmStatic
    fun mapResult(outcome: AnalysisInput<*, *>): AnalysisResult {
        return when (outcome) {
            is SuccessResult -> {
                // The value is cast to Boolean, so a non-Boolean success value throws
                // ClassCastException instead of producing a result.
                Signal.SignalSuccess(
                    TAG,
                    outcome.value as Boolean
                )
            }
            is FailureInput -> {
                // Only the error itself and its immediate cause are checked, so a deeper
                // TelephonyUnavailableException still yields Unspecified.
                val error = (outcome.error as Throwable)
                Signal.SignalFailure(
                    TAG,
                    null,
                    // The error or its direct cause decides whether the check is reported as unavailable
                    if (error !is TelephonyUnavailableException && error.cause !is TelephonyUnavailableException) {
                        StatusCode.CodedStatus.Unspecified
                    } else {
                        StatusCode.CodedStatus.Unavailable
                    }
                )
            }
        }
    }
}
