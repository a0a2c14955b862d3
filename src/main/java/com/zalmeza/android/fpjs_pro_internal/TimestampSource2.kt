/*
 * Hands out a cached uptime in milliseconds, reading SystemClock.uptimeMillis only when the call
 * counter is a multiple of 6162983, including the first call; the four variant objects carry
 * private constant ints.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.os.SystemClock
import kotlin.math.ceil

internal sealed class TimestampSource2 {

    object VariantA : TimestampSource2() {
        private val stateD: Int = 50
        private val stateE: Int = 17 * 3 % 5
    }

    object VariantB : TimestampSource2() {
        private val stateD: Int = 0
        private val stateE: Int = ceil(30.8).toInt()
    }

    object VariantC : TimestampSource2() {
        private val stateD: Int = Integer.parseInt("111000", 2)
        private val stateE: Int = 47 % 2
    }

    object VariantD : TimestampSource2() {
        private val stateD: Int = 90 - 28
        private val stateE: Int = 1
    }

    companion object {
        @JvmField
        var callCount = 0
        @JvmField
        var cachedTimestamp = 0

        @JvmStatic
        fun currentTimestamp(): Int {
            // Counter 0 refreshes, 1 through 6162982 return the cached value, and 6162983
            // refreshes again.
            val remainder = callCount % 6162983
            callCount += 1

            if (remainder != 0) {
                return cachedTimestamp
            }

            // toInt keeps the low 32 bits, so past 2^31 ms, about 24.8 days of uptime, the value
            // turns negative.
            cachedTimestamp = SystemClock.uptimeMillis().toInt()
            return cachedTimestamp
        }
    }

}
