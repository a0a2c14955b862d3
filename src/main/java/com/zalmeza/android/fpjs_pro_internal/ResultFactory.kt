/*
 * Wraps an optional numeric id as an AnalysisResult under the key from DecoderSlotD: a
 * SignalSuccess carrying the id's decimal string, or a SignalFailure with Unspecified status when
 * the id is null.
 */
package com.zalmeza.android.fpjs_pro_internal

object ResultFactory {
    private val defaultKey: String = DecoderSlotD.key()
    private var sequenceState: Int = 0
    private var sequenceNext: Int = 1
    private var callState: Int = 0
    private var seedState: Int = 1

    init { val e = ResultFactory.callState
        val i = (e xor 39) + ((e and 39) shl 1)
        ResultFactory.seedState = i % 128
        if (i % 2 == 0) {
            throw NullPointerException()
        }
    }
    fun fromId(id: Long?): AnalysisResult { val d = ResultFactory.sequenceNext
        sequenceState = (((d or 91) shl 1) - (d xor 91)) % 128
        // A null id returns before sequenceNext is updated, so only sequenceState moves on that
        // path.
        if (id == null) return Signal.SignalFailure(
            defaultKey,
            null,
            StatusCode.CodedStatus.Unspecified
        )
        val successCheck = Signal.SignalSuccess(defaultKey, id.toString())
        val i = sequenceState + 15
        ResultFactory.sequenceNext = i % 128
        if (i % 2 == 0) {
            throw NullPointerException()
        }
        return successCheck
    }
}
