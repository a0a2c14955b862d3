package com.zalmeza.android.fpjs_pro_internal

internal object PendingResultMapper {

    private val tag = SignalKey.PendingResult.value

    fun mapPendingOutcome(outcome: Outcome<PhoneType, Throwable>) =
        when (outcome) {
            is SuccessResult -> {
                Signal.SignalSuccess(tag, outcome.value.telephonyType())
            }
            is ErrorResult -> {
                // Every error maps to Unspecified whatever its type; success stores telephonyType of
                // the value, not the raw value.
                Signal.SignalFailure(
                    tag,
                    null,
                    StatusCode.CodedStatus.Unspecified
                )
            }
        }
}
