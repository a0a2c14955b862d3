/*
 * Turns a nullable Boolean into an AnalysisResult tagged with one fixed seed. A value becomes
 * SignalSuccess, and null becomes SignalFailure with Unspecified status.
 */
package com.zalmeza.android.fpjs_pro_internal

internal object BooleanVerdictMapper {

    private val tag = SignalKeys.DecoderSlotQ.instance.seed

    private fun Boolean?.toVerdict(): AnalysisResult {
        return if (this == null) {
            Signal.SignalFailure(
                tag,
                null,
                StatusCode.CodedStatus.Unspecified,
            )
        } else {
            Signal.SignalSuccess(tag, this)
        }
    }

    @JvmStatic
    fun fromBoolean(value: Boolean?) = value.toVerdict()

}
