/*
 * Wraps a nullable Int as a Signal, tagging every result with the name read once from
 * DecoderSlots.SignalName.phaseB() when the object is first initialized.
 */
package com.zalmeza.android.fpjs_pro_internal

object IntResultFactory {
    private var callCounter: Int = 0
    private var callParity: Int = 1
    private var initSeed: Int = 1
    private val errorTag = DecoderSlots.SignalName.phaseB()
    private var initParity: Int = 0

    init {
        val seed = initSeed
        val step = (seed and 0x5f) + (seed or 0x5f)
        initParity = step % 128
        if (step % 2 != 0) {
            throw NullPointerException()
        }
    }

    @JvmStatic
    fun of(value: Int?): Signal<*> {
        val counter = callCounter
        callParity = ((counter xor 0x49) + ((counter and 0x49) shl 1)) % 128
        // A null value gives a SignalFailure with no value and status Unspecified rather than a
        // success holding null; any other value becomes a SignalSuccess.
        if (value == null) {
            return Signal.SignalFailure(errorTag, null, StatusCode.CodedStatus.Unspecified)
        }
        val success = Signal.SignalSuccess(errorTag, value)
        callParity = (callCounter + 91) % 128
        return success
    }
}
