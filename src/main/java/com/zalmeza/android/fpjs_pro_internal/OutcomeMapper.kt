/*
 * Builds a Signal under the OutcomeValue key from a string outcome: success stores the string, and
 * failure stores null with a status code.
 */
package com.zalmeza.android.fpjs_pro_internal

/**
 * Maps a string outcome to a signal.
 */
object OutcomeMapper {

    private val tag = SignalKey.OutcomeValue.value

    fun mapOutcome(outcome: Outcome<String, Throwable>) =
        when (outcome) {
            is SuccessResult -> {
                Signal.SignalSuccess(tag, outcome.value)
            }
            is ErrorResult -> {
                Signal.SignalFailure(
                    tag,
                    null,
                    when {
                        // Only the error and its direct cause are checked, so an
                        // UnavailableException nested deeper yields Unspecified.
                        outcome.error is UnavailableException || outcome.error.cause is UnavailableException ->
                            StatusCode.CodedStatus.Unavailable
                        else -> StatusCode.CodedStatus.Unspecified
                    },
                )
            }
        }
}
