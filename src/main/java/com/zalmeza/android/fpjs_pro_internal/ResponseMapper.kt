/*
 * Maps an Outcome to a Signal tagged with the SignalKeys.Slot17 key.
 */
package com.zalmeza.android.fpjs_pro_internal

internal object ResponseMapper {

    private val tag: String = SignalKeys.Slot17.instance.key()

    @JvmStatic
    fun mapResponse(response: Outcome<*, *>): Signal<*> = when (response) {
        is SuccessResult -> {
            // The success value must be an Int, or the cast throws.
            val code = (response.value) as Int
            Signal.SignalSuccess(tag, code)
        }
        is ErrorResult -> {
            // Error details are dropped, and every failure gets the Unspecified status.
            Signal.SignalFailure(tag, null, StatusCode.CodedStatus.Unspecified)
        }
    }
}
