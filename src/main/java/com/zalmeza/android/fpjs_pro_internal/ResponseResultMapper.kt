/*
 * Turns an Outcome into a Signal tagged with the Slot07 key. A success value must be a Map and
 * passes through unchanged; an error must be a Throwable and is dropped in favour of an
 * Unspecified failure. Either cast throws ClassCastException otherwise.
 */
package com.zalmeza.android.fpjs_pro_internal

internal object ResponseResultMapper {

    private val tag = SignalSlots.Slot07.key()

    @JvmStatic
    fun mapResponse(outcome: Outcome<*, *>): Signal<*> {
        return when (outcome) {
            is SuccessResult<*> -> {
                @Suppress("UNCHECKED_CAST")
                outcome.value as Map<*, *>
                Signal.SignalSuccess(tag, outcome.value)
            }
            is ErrorResult<*> -> {
                outcome.error as Throwable
                Signal.SignalFailure(tag, null, StatusCode.CodedStatus.Unspecified)
            }
        }
    }
}
