package com.zalmeza.android.fpjs_pro_internal

internal object LongResultFactory {

    fun fromLong(value: Long?): AnalysisResult {
        return if (value == null) {
            AnalysisResult.FailureCheck(
                type = signalName,
                result = null,
                reason = CheckStatus.FailureReason.Unspecified
            )
        } else {
            AnalysisResult.SuccessCheck(
                type = signalName,
                result = value.toString()
            )
        }
    }

    private val signalName: String = SignalType.DecoderSlot.getName()
}
