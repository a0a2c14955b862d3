/*
 * Turns a nullable Long identifier into a Signal tagged with the HookEvent tag. Null gives a
 * SignalFailure with status Unspecified, and any other value gives a SignalSuccess carrying the
 * number as a decimal string. The init block and wrap both update private counters and throw when
 * a computed sum is odd.
 */
package com.zalmeza.android.fpjs_pro_internal

object IdResultFactory {
    // Obfuscation counters; they only steer the parity traps.
    private var phase: Int = 0
    private var counter: Int = 1
    private var initSeed: Int = 1
    private val tag: String = SignalInfo.HookEvent.instance.component9()
    private var initState: Int = 0

    init {
        val seed = initSeed
        // (a xor b) + ((a and b) shl 1) equals a + b, so with initSeed 1 this is 58, which is
        // even, and init completes.
        val step = (seed xor 0x39) + ((seed and 0x39) shl 1)
        initState = step % 128
        if (step % 2 != 0) {
            throw NullPointerException()
        }
    }

    @JvmStatic
    fun wrap(
        identifier: Long?
    ): Signal<*> {
        val current = counter
        phase = ((current and 1) + (current or 1)) % 128
        if (identifier == null) {
            val failure = Signal.SignalFailure(tag, null, StatusCode.CodedStatus.Unspecified)
            counter = (phase + 19) % 128
            return failure
        }
        val success = Signal.SignalSuccess(tag, identifier.toString())
        val current1 = counter
        // This is counter + 71; with counter 1 it is 72, which is even, so the success is
        // returned.
        val step = (current1 xor 0x47) + ((current1 and 0x47) shl 1)
        phase = step % 128
        if (step % 2 != 0) {
            throw NullPointerException()
        }
        return success
    }
}
