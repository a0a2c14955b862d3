/*
 * Turns an int outcome into a signal under one fixed key; failures drop their cause and report an
 * unspecified status with no value.
 */
package com.zalmeza.android.fpjs_pro_internal

/**
 * Mapper that map [Int] to [Signal]
 */
internal object IntResultMapper3 {

    private val key = SignalKeys.IntSignalKey.value()

    @JvmStatic
    fun toParsedResult(outcome: Outcome<Int, *>): Signal<*> {

        return when (outcome) {
            is OutcomeSuccess -> Signal.SignalSuccess(
                key,
                outcome.value,
            )
            is OutcomeFailure -> Signal.SignalFailure(key, null, StatusCode.CodedStatus.Unspecified)
        }
    }

}
