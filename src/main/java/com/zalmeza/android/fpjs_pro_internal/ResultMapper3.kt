/*
 * Maps an AnalysisInput to an AnalysisResult under the RuntimeStringSource signal name: a success
 * keeps its value as a String, and a failure gets a status chosen from its error.
 */
package com.zalmeza.android.fpjs_pro_internal

internal object ResultMapper3 {

    fun fromResult(result: AnalysisInput<*, *>): AnalysisResult {
        return when (result) {
            is SuccessResult -> {
                Signal.SignalSuccess(
                    signalName,
                    result.value as String,
                )
            }

            is FailureInput -> {
                val exception = result.error as Throwable

                Signal.SignalFailure(
                    signalName,
                    null,
                    if ((exception is TelephonyUnavailableException)
                        || (exception.cause is TelephonyUnavailableException)
                    ) {
                        StatusCode.CodedStatus.Unavailable
                    } else {
                        StatusCode.CodedStatus.Unspecified
                    },
                )
            }
        }
    }

    private val signalName: String = SignalType.RuntimeStringSource.getName()
}
