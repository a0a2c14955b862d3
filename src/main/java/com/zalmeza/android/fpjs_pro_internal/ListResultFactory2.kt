/*
 * Wraps any list, including one holding nulls, in a SignalSuccess tagged with the ListEvent tag;
 * wrap has no failure path.
 */
package com.zalmeza.android.fpjs_pro_internal

object ListResultFactory2 {
    // Obfuscation counters; they only steer the parity traps.
    private var phase: Int = 0
    private var counter: Int = 1
    private var initSeed: Int = 1
    private val tag: String = SignalInfo.ListEvent.instance.component9()
    private var initState: Int = 0

    init {
        val seed = initSeed
        // (a and b) + (a or b) equals a + b, so seed 1 gives 18, which is even, and the division
        // is skipped.
        val step = (seed and 0x11) + (seed or 0x11)
        initState = step % 128
        if (step % 2 != 0) {
            val trap = 11 / 0
        }
    }

    @JvmStatic
    fun wrap(value: List<Any?>): Signal<*> {
        val success = Signal.SignalSuccess(tag, value)
        val current = counter
        phase = ((current and 0x2d) + (current or 0x2d)) % 128
        return success
    }
}
