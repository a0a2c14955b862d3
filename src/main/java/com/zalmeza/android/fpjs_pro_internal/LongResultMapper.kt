package com.zalmeza.android.fpjs_pro_internal

object LongResultMapper {
    private val checkKey = DecoderSlot.DecoderSlotA3.banCode

    @JvmStatic
    fun mapNullableLong(input: Long?): AnalysisResult {
        // Null becomes a failure, and any other number is sent as its decimal string.
        return if (input != null)
            AnalysisResult.SuccessCheck(checkKey, input.toString())
        else
            AnalysisResult.FailureCheck(checkKey, null, CheckStatus.LocationAccuracyType.Unspecified)
    }
}
