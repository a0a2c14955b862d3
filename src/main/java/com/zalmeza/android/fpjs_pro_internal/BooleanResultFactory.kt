package com.zalmeza.android.fpjs_pro_internal

internal object BooleanResultFactory {

    fun fromBoolean(value: Boolean?): AnalysisResult {
        return if (value == null) {
            AnalysisResult.FailureCheck(
                type = signalName,
                result = null,
                reason = CheckStatus.FailureReason.Unspecified
            )
        } else {
            AnalysisResult.SuccessCheck(
                type = signalName,
                result = value
            )
        }
    }

    private val signalName: String = SignalType.BooleanSignal.getName()
}
