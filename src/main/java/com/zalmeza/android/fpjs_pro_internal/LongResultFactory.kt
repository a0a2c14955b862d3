/*
 * Converts a nullable Long into an AnalysisResult under the DecoderSlot signal name; null gives a
 * failure with Unspecified status, otherwise a success holding the number as decimal text.
 */
package com.zalmeza.android.fpjs_pro_internal

internal object LongResultFactory {

    fun fromLong(value: Long?): AnalysisResult {
        return if (value == null) {
            Signal.SignalFailure(
                signalName,
                null,
                StatusCode.CodedStatus.Unspecified,
            )
        } else {
            Signal.SignalSuccess(
                signalName,
                value.toString(),
            )
        }
    }

    private val signalName: String = SignalType.DecoderSlot.getName()
}
