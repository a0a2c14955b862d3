package com.zalmeza.android.fpjs_pro_internal

internal object ResultMapper2 {
    private val label: String = SlotRegistry.MapSignal.instance.definition

    fun mapResult(p: Outcome): AnalysisResult =
        when (p) {
            is SuccessResult ->
                AnalysisResult.SuccessCheck(
                    signalDefinition = label,
                    value = p.value as Map<*, *>?
                )

            is ErrorResult -> {
                // The cast fails fast if an error outcome does not carry a Throwable.
                val err = p.value as Throwable
                AnalysisResult.FailureCheck(
                    check = label,
                    error = null,
                    statusCode = if (err is FingerprintException || err.cause is FingerprintException) {
                        FailureStatus.Code.Unavailable.instance
                    } else {
                        FailureStatus.Code.Unspecified.instance
                    }
                )
            }
        }
}
