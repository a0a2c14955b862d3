package com.zalmeza.android.fpjs_pro_internal

internal object ResultVerdictMapper2 {

    /**
     * Every verdict, success or failure, carries the same key.
     */
    private val tag: String = SignalDescriptor.BooleanSignal.key()

    @JvmStatic
    fun toVerdict(p: TypedResult<Boolean, AudioModeProvider.Outcome>): Signal<*> =
        when (p) {
            is SuccessResult -> Signal.SignalSuccess(tag, p.value)
            is ErrorResult -> Signal.SignalFailure(
                tag,
                null,
                when (p.error) {
                    // An unknown outcome reports Unavailable; the default outcome reports
                    // Unspecified.
                    AudioModeProvider.Outcome.UnknownOutcome -> StatusCode.CodedStatus.Unavailable
                    AudioModeProvider.Outcome.DefaultOutcome -> StatusCode.CodedStatus.Unspecified
                },
            )
        }
}
