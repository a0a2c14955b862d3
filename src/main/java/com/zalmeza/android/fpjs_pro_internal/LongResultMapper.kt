/*
 * Maps a nullable Long to a check result: its decimal text on success, or an unspecified failure
 * when null.
 */
package com.zalmeza.android.fpjs_pro_internal

object LongResultMapper {
    private val checkKey = DecoderSlot.DecoderSlotA3.banCode

    @JvmStatic
    fun mapNullableLong(input: Long?): AnalysisResult {
        return if (input != null)
            Signal.SignalSuccess(checkKey, input.toString())
        else
            Signal.SignalFailure(checkKey, null, StatusCode.CodedStatus.Unspecified)
    }
}
