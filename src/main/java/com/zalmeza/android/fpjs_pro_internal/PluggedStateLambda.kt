/*
 * Reads the battery "plugged" extra from an Intent obtained through AppContext.dispatch on the
 * held context. It returns that value when it is non-negative and throws IllegalStateException
 * otherwise. invoke delegates to readPluggedState, and both advance the static stateSeed and
 * guardBitsB counters, with a parity check that throws on one outcome.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.content.Intent

internal class PluggedStateLambda(
    private val context: AppContext,
) : () -> Int {
    override fun invoke(): Int {
        val guard = guardBitsB
        stateSeed = ((guard and 49) + (guard or 49)) % 128
        val v = readPluggedState()
        val again = guardBitsB + 99
        stateSeed = again % 128
        if (again % 2 == 0) {
            throw ArithmeticException("/ by zero")
        }
        return v
    }

    /**
     * From guardBitsB 0, invoke sets stateSeed to 49. Then mixed is 90, which is even and does not
     * throw, and the final check is 90 + 97 = 187, which is odd, so the value is returned.
     */
    fun readPluggedState(): Int {
        val mixed = stateSeed + 41
        guardBitsB = mixed % 128
        var pluggedInt = DEFAULT_PLUGGED
        val token1 = DispatchTokens.next()
        val token2 = DispatchTokens.next()
        val token3 = DispatchTokens.next()
        val intent = AppContext.dispatch(
            arrayOf<Any>(context),
            -729801534,
            token1,
            729801541,
            token2,
            DispatchTokens.next(),
            token3,
        ) as Intent?
        if (mixed % 2 != 0) {
            throw ArithmeticException("/ by zero")
        }
        // A null intent leaves pluggedInt at -1, which fails the non-negative test below and ends
        // in the exception.
        if (intent == null) {
            stateSeed = (guardBitsB + 109) % 128
        } else {
            // The default of -1 is returned when the extra is absent, which sends the call to the
            // exception as well.
            pluggedInt = intent.getIntExtra(BATTERY_MANAGER_KEY_PLUGGED, DEFAULT_PLUGGED)
        }

        if (pluggedInt >= 0) {
            val guard = guardBitsB
            val check = ((guard or 97) shl 1) - (guard xor 97)
            stateSeed = check % 128
            if (check % 2 != 0) {
                return pluggedInt
            }
        }
        throw IllegalStateException("Plugged source unavailable")
    }

    companion object {
        /**
         * Matches the value of the Android BatteryManager.EXTRA_PLUGGED key.
         */
        private const val BATTERY_MANAGER_KEY_PLUGGED = "plugged"

        private const val DEFAULT_PLUGGED = -1

        // Guard counters; their parity is checked at fixed points.
        private var stateSeed = 1
        private var guardBitsB = 0
    }
}
