/*
 * Maps an Outcome to a Signal tagged with the map slot marker: success casts its value to Map, and
 * an error becomes an Unspecified failure.
 */
package com.zalmeza.android.fpjs_pro_internal

internal class MapResultMapper {
    companion object {
        private val tag = SlotTable.MapSlot.markerValue

        @JvmStatic
        fun toResult(result: Outcome<*, *>): Signal<*> {
            return when (result) {
                is SuccessResult -> Signal.SignalSuccess(tag, result.value as Map<*, *>)
                is ErrorResult<*> -> Signal.SignalFailure(tag, null, StatusCode.CodedStatus.Unspecified)
            }
        }
    }
}
