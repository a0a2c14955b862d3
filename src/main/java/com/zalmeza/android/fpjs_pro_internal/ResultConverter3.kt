package com.zalmeza.android.fpjs_pro_internal

object ResultConverter3 {
    private val rawCode: String = StatusCode.Code.Configured.code

    /**
     * Both branches report the same configured code; the throwable is dropped and the failure
     * reason is always Unspecified.
     */
    fun convert(from: Outcome<String, Throwable>): AnalysisResult =
        when (from) {
            is SuccessResult -> {
                AnalysisResult.SuccessCheck(
                    raw = rawCode,
                    value = from.value
                )
            }

            is ErrorResult -> AnalysisResult.FailureCheck(
                rawCode,
                null,
                CheckStatus.Failure.Reason.Unspecified
            )
        }
}
