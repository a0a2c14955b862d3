/*
 * Turns a reading outcome into an analysis signal under one fixed key. A success with a numeric
 * level becomes a success signal. A success without a level is reported as Unavailable, and any
 * error as Unspecified.
 */
package com.zalmeza.android.fpjs_pro_internal

internal object AnalysisResultMapper {

    fun map(outcome: Outcome<*, *>): AnalysisResult = when (outcome) {
        is SuccessResult -> {
            @Suppress("UNCHECKED_CAST")
            val successResult = outcome as SuccessResult<SignalReading.Available>
            // The cast assumes every success holds a SignalReading.Available. A null level, or one
            // whose toInt is null, falls through to the Unavailable failure.
            successResult.value.level()?.toInt()?.let {
                Signal.SignalSuccess(signalKey, it)
            } ?: Signal.SignalFailure(
                signalKey,
                null,
                StatusCode.CodedStatus.Unavailable
            )
        }

        is ErrorResult -> Signal.SignalFailure(
            signalKey,
            null,
            StatusCode.CodedStatus.Unspecified
        )
    }

    private val signalKey = EncodedStrings.SignalKey.instance.decode()
}
