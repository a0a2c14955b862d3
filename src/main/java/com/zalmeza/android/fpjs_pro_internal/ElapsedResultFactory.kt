/*
 * Wraps an elapsed time into a Signal under the elapsed slot marker as a decimal string, or as an
 * Unspecified failure when it is null.
 */
package com.zalmeza.android.fpjs_pro_internal

internal class ElapsedResultFactory {
    companion object {
        private val tag = SlotTable.ElapsedSlot.markerValue

        @JvmStatic
        fun toResult(elapsedNanos: Long?): Signal<*> {
            val nanos = elapsedNanos ?: return Signal.SignalFailure(tag, null, StatusCode.CodedStatus.Unspecified)
            return Signal.SignalSuccess(tag, nanos.toString())
        }
    }
}
