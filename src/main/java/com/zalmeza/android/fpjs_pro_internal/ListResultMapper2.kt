/*
 * Maps a check input to a result: success passes its value through as a list of strings, and
 * failure records no value, only a status code.
 */
package com.zalmeza.android.fpjs_pro_internal

object ListResultMapper2 {
    private val checkKey = DecoderSlot.Slot04.banCode

    @JvmStatic
    fun mapListResult(input: AnalysisInput<*, *>): AnalysisResult {
        return when (input) {
            is SuccessResult<*> -> {
                Signal.SignalSuccess(checkKey, input.value as List<String>)
            }
            is FailureInput -> {
                Signal.SignalFailure(
                    checkKey,
                    null,
                    when (input.error is FingerprintException || (input.error as Throwable).cause is FingerprintException) {
                        true -> StatusCode.CodedStatus.Unavailable
                        else -> StatusCode.CodedStatus.Unspecified
                    }
                )
            }
        }
    }
}
