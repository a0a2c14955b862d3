package com.zalmeza.android.fpjs_pro_internal

object ListResultMapper2 {
    private val checkKey = DecoderSlot.Slot04.banCode

    @JvmStatic
    fun mapListResult(input: AnalysisInput): AnalysisResult {
        return when (input) {
            is SuccessResult<*> -> {
                // Only the List type is checked at runtime, so a non-list output throws here.
                AnalysisResult.SuccessCheck(checkKey, input.output as List<String>)
            }
            is FailureInput -> {
                AnalysisResult.FailureCheck(
                    checkKey,
                    null,
                    when (input.failureType is FingerprintException || input.failureType.cause is FingerprintException) {
                        true -> CheckStatus.LocationAccuracyType.Unavailable
                        else -> CheckStatus.LocationAccuracyType.Unspecified
                    }
                )
            }
        }
    }
}
