package com.zalmeza.android.fpjs_pro_internal

internal object ResultMapper3 {

    fun fromResult(result: AnalysisInput): AnalysisResult {
        return when (result) {
            is SuccessResult -> {
                AnalysisResult.SuccessCheck(
                    type = signalName,
                    result = result.value as String
                )
            }

            is FailureInput -> {
                val exception = result.error as Throwable

                AnalysisResult.FailureCheck(
                    type = signalName,
                    result = null,
                    reason = if ((exception is TelephonyUnavailableException)
                        || (exception.cause is TelephonyUnavailableException)
                    ) {
                        CheckStatus.FailureReason.Unavailable
                    } else {
                        CheckStatus.FailureReason.Unspecified
                    }
                )
            }
        }
    }

    private val signalName: String = SignalType.RuntimeStringSource.getName()
}
