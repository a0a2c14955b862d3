/*
 * Maps an analysis input to a signal tagged with the Slot20 key, turning a success into its value
 * as an Int and a FailureInput into SignalFailure with no payload and Unspecified status.
 */
package com.zalmeza.android.fpjs_pro_internal

/**
 * Calculates [AnalysisResult] from [AnalysisInput]. Handles cases with failure or success in analysis.
 */
internal object ResultMapper6 {

    private val tag = SignalKeys.Slot20.instance.key()

    @JvmStatic
    fun mapOutcome(input: AnalysisInput<*, *>) : AnalysisResult {
        MemoryInfoProvider.uptimeStamp()
        MemoryInfoProvider.uptimeStamp()

        return when (input) {
            is SuccessResult -> {
                // The value must be a Number or the cast throws ClassCastException; toInt
                // truncates, so 3.9 gives 3.
                Signal.SignalSuccess(tag, (input.value as Number).toInt())
            }

            is FailureInput -> {
                Signal.SignalFailure(tag, null, StatusCode.CodedStatus.Unspecified)
            }
        }
    }

}
