/*
 * Maps a string-or-throwable Outcome to a signal tagged with the Configured code. Success carries
 * the string, while failure drops the throwable and reports no value with an Unspecified status.
 */
package com.zalmeza.android.fpjs_pro_internal

object ResultConverter3 {
    private val rawCode: String = StatusCode.Code.Configured.code

    fun convert(from: Outcome<String, Throwable>): AnalysisResult =
        when (from) {
            is SuccessResult -> {
                Signal.SignalSuccess(
                    rawCode,
                    from.value,
                )
            }

            is ErrorResult -> Signal.SignalFailure(
                rawCode,
                null,
                StatusCode.CodedStatus.Unspecified
            )
        }
}
