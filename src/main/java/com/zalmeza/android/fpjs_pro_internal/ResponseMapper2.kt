/*
 * Converts an analysis outcome into a check result tagged with the name of SignalKeys.Slot28. A
 * success carries its numeric value as an Int, while a failure carries no value and a status code
 * picked from the kind of AudioModeProvider outcome in the error.
 */
package com.zalmeza.android.fpjs_pro_internal

object ResponseMapper2 {
    private val TAG: String = SignalKeys.Slot28.instance.signalName()

    @JvmStatic
    fun mapResult(input: AnalysisInput<*, *>): AnalysisResult {
        return when (input) {
            is SuccessResult -> {
                // Any Number is accepted, and toInt truncates fractions, so 2.9 becomes 2.
                val intValue = (input.value as Number).toInt()
                SuccessCheck(
                    TAG,
                    intValue
                )
            }
            is FailureInput -> {
                // The cast requires the error to be an AudioModeProvider.Outcome; only
                // UnknownOutcome maps to Unavailable, and every other kind falls through to
                // Unspecified.
                val isUnknownOutcome = when ((input.error as AudioModeProvider.Outcome)) {
                    is AudioModeProvider.Outcome.UnknownOutcome -> true
                    else -> false
                }
                if (isUnknownOutcome) {
                    return FailureCheck(
                        TAG,
                        null,
                        StatusCode.CodedStatus.Unavailable
                    )
                } else {
                    return FailureCheck(
                        TAG,
                        null,
                        StatusCode.CodedStatus.Unspecified
                    )
                }
            }
        }
    }
}
