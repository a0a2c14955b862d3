package com.zalmeza.android.fpjs_pro_internal

object ResponseMapper2 {
    private val TAG: String = SignalKeys.Slot28.instance.signalName()

    @JvmStatic
    fun mapResult(p: AnalysisInput<*, *>): AnalysisResult {
        return when (p) {
            is SuccessResult -> {
                // Any Number is accepted and narrowed to Int, so a Double 2.7 becomes 2. A
                // non-numeric value throws ClassCastException.
                val res = (p.value as Number).toInt()
                SuccessCheck(
                    TAG,
                    res
                )
            }
            is FailureInput -> {
                // Only UnknownOutcome reports Unavailable, and every other outcome falls back to
                // Unspecified. A payload of another type throws here.
                val isUnknownOutcome = when ((p.error as AudioModeProvider.Outcome)) {
                    is AudioModeProvider.Outcome.UnknownOutcome -> true
                    else -> false
                }
                if (isUnknownOutcome) {
                    return FailureCheck(
                        TAG,
                        null,
                        StatusCode.CodedStatus.Unavailable
                    )
                } else {
                    return FailureCheck(
                        TAG,
                        null,
                        StatusCode.CodedStatus.Unspecified
                    )
                }
            }
        }
    }
}
