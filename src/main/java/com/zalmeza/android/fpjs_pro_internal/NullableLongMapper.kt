/*
 * Turns a nullable Long into a Signal under a fixed source name. A value becomes its decimal
 * string, and null becomes an Unspecified failure.
 */
package com.zalmeza.android.fpjs_pro_internal

internal object NullableLongMapper {
    private val sourceName = DecoderSlots.DecoderSlotW.markerValue()

    @JvmStatic
    fun toResult(value: Long?): Signal<*> =
        if (value != null) Signal.SignalSuccess(sourceName, value.toString())
        else Signal.SignalFailure(sourceName, null, StatusCode.CodedStatus.Unspecified)
}
