/*
 * Wraps non-empty text in a success Signal under the Slot06 key; null or empty text yields an
 * Unspecified failure Signal with no value.
 */
package com.zalmeza.android.fpjs_pro_internal

internal object TextResultFactory {
    private val tag = SignalSlots.Slot06.key()

    @JvmStatic
    fun createTextResult(text: String?): Signal<*> {
        return if (text == null || text.isEmpty()) {
            Signal.SignalFailure(tag, null, StatusCode.CodedStatus.Unspecified)
        } else {
            Signal.SignalSuccess(tag, text)
        }
    }
}
