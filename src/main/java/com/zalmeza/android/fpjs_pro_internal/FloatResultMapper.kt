/*
 * Turns a float outcome into a signal under one fixed key: success keeps the value, and any
 * failure becomes an unspecified failure with no value.
 */
package com.zalmeza.android.fpjs_pro_internal

/**
 * Mapper that map [Float] to [Signal]
 */
internal object FloatResultMapper {

    private val key = SignalKeys.FloatSignalKey.value()

    @JvmStatic
    fun toParsedResult(outcome: Outcome<Float, *>): Signal<*> {
        return when (outcome) {
            is OutcomeSuccess -> Signal.SignalSuccess(
                key,
                outcome.value,
            )
            is OutcomeFailure -> Signal.SignalFailure(
                key,
                null,
                StatusCode.CodedStatus.Unspecified,
            )
        }
    }
}
