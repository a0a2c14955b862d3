/*
 * Converts an Outcome into an Int Signal tagged with the key from SignalKeys.Slot09.
 */
package com.zalmeza.android.fpjs_pro_internal

object IntResultMapper4 {

    private val tag: String

    init {
        tag = SignalKeys.Slot09.instance.key()
    }

    @JvmStatic
    fun toResult(outcome: Outcome<*, *>): Signal<*> {
        return if (outcome is SuccessResult) {
            // Any Number is accepted and truncated, so 3.9 becomes 3; an error of any kind gives
            // an Unspecified failure.
            Signal.SignalSuccess(tag, (outcome.value as Number).toInt())
        } else if (outcome is ErrorResult) {
            val error = outcome.error as Throwable?
            Signal.SignalFailure(tag, null, StatusCode.CodedStatus.Unspecified)
        } else {
            throw NoWhenBranchMatchedException()
        }
    }
}
