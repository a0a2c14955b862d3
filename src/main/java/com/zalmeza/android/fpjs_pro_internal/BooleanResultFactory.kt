/*
 * Converts a nullable Boolean into an AnalysisResult under the BooleanSignal name: null becomes a
 * failure with Unspecified status, any other value a success carrying it.
 */
package com.zalmeza.android.fpjs_pro_internal

internal object BooleanResultFactory {

    fun fromBoolean(value: Boolean?): AnalysisResult {
        return if (value == null) {
            Signal.SignalFailure(
                signalName,
                null,
                StatusCode.CodedStatus.Unspecified,
            )
        } else {
            Signal.SignalSuccess(
                signalName,
                value,
            )
        }
    }

    private val signalName: String = SignalType.BooleanSignal.getName()
}
