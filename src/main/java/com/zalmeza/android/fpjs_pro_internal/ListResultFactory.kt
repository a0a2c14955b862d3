package com.zalmeza.android.fpjs_pro_internal

internal object ListResultFactory {
    private val tag = Signals.ListSignal.component9()

    fun createResult(input: ListInput): AnalysisResult {
        // An empty list is reported as an unspecified failure, never as a success.
        return if (input.items.isNotEmpty()) {
            AnalysisResult.SuccessCheck(tag, input.items)
        } else {
            AnalysisResult.FailureCheck(tag, null, Status.CodedStatus.Unspecified)
        }
    }
}
