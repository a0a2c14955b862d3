package com.zalmeza.android.fpjs_pro_internal

internal object IntResultMapper {
    private val label: String = SlotRegistry.IntSignal.instance.definition

    fun mapResult(p: Outcome): AnalysisResult =
        when (p) {
            is SuccessResult -> {
                // Any Number is accepted and narrowed to Int, so 3.9 becomes 3.
                AnalysisResult.SuccessCheck(
                    signalDefinition = label,
                    value = (p.value as Number).toInt()
                )
            }

            is ErrorResult -> {
                val err = p.value as Throwable
                // Every failure reports Unspecified; the throwable is not inspected.
                AnalysisResult.FailureCheck(label, null, FailureStatus.Code.Unspecified.instance)
            }
        }
}
