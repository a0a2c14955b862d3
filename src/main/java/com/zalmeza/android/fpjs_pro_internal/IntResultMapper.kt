package com.zalmeza.android.fpjs_pro_internal

internal object IntResultMapper {
    private val label: String = SlotRegistry.IntSignal.instance.definition

    fun mapResult(p: Outcome<*, *>): AnalysisResult =
        when (p) {
            is SuccessResult -> {
                // Any Number is accepted and narrowed to Int, so 3.9 becomes 3.
                Signal.SignalSuccess(
                    label,
                    (p.value as Number).toInt(),
                )
            }

            is ErrorResult -> {
                val err = p.error as Throwable
                // Every failure reports Unspecified; the throwable is not inspected.
                Signal.SignalFailure(label, null, StatusCode.CodedStatus.Unspecified)
            }
        }
}
