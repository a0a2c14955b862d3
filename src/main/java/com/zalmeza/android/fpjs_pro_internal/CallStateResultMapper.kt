/*
 * Converts an Outcome into a Boolean Signal tagged with the key from SignalKeys.Slot27, turning
 * call-state errors into status codes.
 */
package com.zalmeza.android.fpjs_pro_internal

import com.zalmeza.android.fpjs_pro_internal.CallStateProvider.CallStatus

object CallStateResultMapper {

    private val tag: String

    init {
        tag = SignalKeys.Slot27.instance.key()
    }

    @JvmStatic
    fun toBooleanResult(outcome: Outcome<*, *>): Signal<*> {
        return if (outcome is SuccessResult) {
            Signal.SignalSuccess(tag, outcome.value as Boolean)
        } else if (outcome is ErrorResult) {
            // A null error, or a CallStatus other than the two listed, gives Unspecified; an error
            // that is not a CallStatus makes the cast throw ClassCastException.
            val code = when (outcome.error as CallStatus?) {
                is CallStatus.PermissionDenied -> StatusCode.CodedStatus.Unavailable
                is CallStatus.Unavailable -> StatusCode.CodedStatus.Timeout
                else -> StatusCode.CodedStatus.Unspecified
            }
            Signal.SignalFailure(tag, null, code)
        } else {
            throw NoWhenBranchMatchedException()
        }
    }
}
