/*
 * Wraps a list in a success signal only when it has at least one element; an empty list gives an
 * Unspecified failure.
 */
package com.zalmeza.android.fpjs_pro_internal

internal object ListResultFactory {
    private val tag = Signals.ListSignal.component9()

    fun createResult(input: List<*>): AnalysisResult {
        return if (input.isNotEmpty()) {
            Signal.SignalSuccess(tag, input)
        } else {
            Signal.SignalFailure(tag, null, StatusCode.CodedStatus.Unspecified)
        }
    }
}
