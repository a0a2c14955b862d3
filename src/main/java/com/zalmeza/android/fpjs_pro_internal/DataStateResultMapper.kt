package com.zalmeza.android.fpjs_pro_internal

object DataStateResultMapper {

    private val checkKey = DecoderSlot.DecoderSlotM1.banCode

    /**
     * Map the collected state of the check input to a check result.
     *
     * @param
     * input check input to map
     *
     * @return
     * mapped result value
     */
    @JvmStatic
    fun mapHardCheckInput(input: AnalysisInput<*, *>): AnalysisResult {
        // A success is assumed to carry StateHolders, and any other output type throws on the
        // cast. A failure sends no value and Unspecified accuracy.
        return when (input) {
            is SuccessResult<*> -> Signal.SignalSuccess(checkKey, StatusCode.codeOf(input.value as StateHolders))
            is FailureInput -> Signal.SignalFailure(
                checkKey,
                null,
                StatusCode.CodedStatus.Unspecified
            )
        }
    }
}
