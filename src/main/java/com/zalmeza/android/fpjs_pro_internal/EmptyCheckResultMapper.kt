/*
 * Maps a list pair to a check result: success carries the pair's second value when it is
 * non-empty, otherwise an unspecified failure.
 */
package com.zalmeza.android.fpjs_pro_internal

object EmptyCheckResultMapper {
    private val checkKey = DecoderSlot.DecoderSlotK1.banCode

    @JvmStatic
    fun mapNonEmpty(input: ListPair): AnalysisResult {
        return if (input.second.isNotEmpty()) {
            Signal.SignalSuccess(checkKey, input.second)
        } else {
            Signal.SignalFailure(checkKey, null, StatusCode.CodedStatus.Unspecified)
        }
    }
}
