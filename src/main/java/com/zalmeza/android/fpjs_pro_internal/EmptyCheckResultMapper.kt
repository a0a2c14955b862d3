package com.zalmeza.android.fpjs_pro_internal

object EmptyCheckResultMapper {
    private val checkKey = DecoderSlot.DecoderSlotK1.banCode

    @JvmStatic
    fun mapNonEmpty(input: ListPair<String, List<String>>): AnalysisResult {
        // An empty list counts as a failed check, not as a successful empty value.
        return if (input.second.isNotEmpty()) {
            AnalysisResult.SuccessCheck(checkKey, input.second)
        } else {
            AnalysisResult.FailureCheck(checkKey, null, CheckStatus.LocationAccuracyType.Unspecified)
        }
    }
}
