/*
 * Turns an integer outcome into a labelled signal: a success keeps its value narrowed to Int, and
 * any failure gives an Unspecified failure with no value.
 */
package com.zalmeza.android.fpjs_pro_internal

internal object IntResultMapper {
    private val label: String = SlotRegistry.IntSignal.instance.definition

    fun mapResult(outcome: Outcome<*, *>): AnalysisResult =
        when (outcome) {
            is SuccessResult -> {
                Signal.SignalSuccess(
                    label,
                    (outcome.value as Number).toInt(),
                )
            }

            is ErrorResult -> {
                val error = outcome.error as Throwable
                Signal.SignalFailure(label, null, StatusCode.CodedStatus.Unspecified)
            }
        }
}
