/*
 * Turns an audio-mode TypedResult into a Signal tagged with the BooleanSignal key. A success
 * carries its value, and an error becomes a SignalFailure with no value and a status code chosen
 * by the outcome.
 */
package com.zalmeza.android.fpjs_pro_internal

internal object AudioModeResultMapper {

    private val tag: String = SignalDescriptor.BooleanSignal.key()

    @JvmStatic
    fun toVerdict(result: TypedResult<Boolean, AudioModeProvider.Outcome>): Signal<*> =
        when (result) {
            is SuccessResult -> Signal.SignalSuccess(tag, result.value)
            is ErrorResult -> Signal.SignalFailure(
                tag,
                null,
                when (result.error) {
                    // The when over the sealed Outcome is exhaustive, so a new Outcome subtype
                    // needs its own branch here.
                    AudioModeProvider.Outcome.UnknownOutcome -> StatusCode.CodedStatus.Unavailable
                    AudioModeProvider.Outcome.DefaultOutcome -> StatusCode.CodedStatus.Unspecified
                },
            )
        }
}
