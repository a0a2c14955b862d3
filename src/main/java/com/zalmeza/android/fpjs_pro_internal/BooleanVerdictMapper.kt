package com.zalmeza.android.fpjs_pro_internal

internal object BooleanVerdictMapper {

    private val tag = SignalKeys.DecoderSlotQ.instance.seed

    /**
     * Null becomes a FailureCheck with Unspecified and no value; true and false both succeed under
     * the same tag.
     */
    private fun Boolean?.toVerdict(): AnalysisResult {
        val result =
            if (this == null) {
                AnalysisResult.FailureCheck(
                    tag = tag,
                    code = StatusCode.CodedStatus.Unspecified,
                    value = null
                )
            } else {
                AnalysisResult.SuccessCheck(value = this, tag = tag)
            }
        return result
    }

    @JvmStatic
    fun fromBoolean(b: Boolean?) = b.toVerdict()

}
