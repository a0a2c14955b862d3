/*
 * Wraps text in a success Signal under the DecoderSlotN1 key; null or empty text gives an
 * Unspecified failure with no value.
 */
package com.zalmeza.android.fpjs_pro_internal

internal object ResultFactory3 {

    private val tag = SignalSlots.DecoderSlotN1.key()

    @JvmStatic
    fun createResult(text: String?): Signal<*> {
        return if (text == null || text.isEmpty()) {
            Signal.SignalFailure(tag, null, StatusCode.CodedStatus.Unspecified)
        } else {
            Signal.SignalSuccess(tag, text)
        }
    }
}
