package com.zalmeza.android.fpjs_pro_internal

internal object PendingResultMapper {

    private val tag = SignalKey.PendingResult.value

    fun mapPendingOutcome(outcome: Outcome<PoolHolders, Throwable>) =
        when (outcome) {
            is SuccessResult -> {
                Signal.SignalSuccess(tag, outcome.value.mapToKey())
            }
            is ErrorResult -> {
                // Every error maps to Unspecified whatever its type; success stores mapToKey of
                // the value, not the raw value.
                Signal.SignalFailure(
                    tag,
                    null,
                    StatusCode.CodedStatus.Unspecified
                )
            }
        }
}
