/*
 * Maps an Outcome to a Signal tagged with the boolean slot marker: success casts its value to
 * Boolean, and an error becomes an Unspecified failure.
 */
package com.zalmeza.android.fpjs_pro_internal

internal class BooleanResultMapper {
    companion object {
        private val tag = SlotTable.BooleanSlot.markerValue

        @JvmStatic
        fun toResult(result: Outcome<*, *>): Signal<*> {
            return when (result) {
                is SuccessResult -> Signal.SignalSuccess(tag, result.value as Boolean)
                is ErrorResult<*> -> Signal.SignalFailure(tag, null, StatusCode.CodedStatus.Unspecified)
            }
        }
    }
}
