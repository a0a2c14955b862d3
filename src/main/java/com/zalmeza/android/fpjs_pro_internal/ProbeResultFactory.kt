/*
 * Turns an optional Long into an AnalysisResult under one fixed source name: null gives a failure
 * with unspecified status, and any other value gives a success carrying the number as text.
 */
package com.zalmeza.android.fpjs_pro_internal

internal object ProbeResultFactory {

    private val sourceName = SignalKey.DecoderSlotO.instance.component9()

    @JvmStatic
    fun createResult(value: Long?): AnalysisResult {
        return if (value == null) {
            Signal.SignalFailure(sourceName, null, StatusCode.CodedStatus.Unspecified)
        } else {
            Signal.SignalSuccess(sourceName, value.toString())
        }
    }
}
