/*
 * Reads a technology string from an Intent that AppContext.dispatch returns for the stored app
 * context, and exposes it through the Function0 interface. invoke delegates to readTechnology,
 * which fails with IllegalStateException when there is no Intent or no "technology" extra. The
 * companion also holds getTotalMemory and its call counter, which Signal.SignalFailure uses to
 * build dispatch arguments, so calls from either class share that state.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.content.Intent
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

internal class TechnologyReader(private val appContext: AppContext) : Lambda<String>(0), Function0<String> {

    fun readTechnology(): String {
        flowCounter = (guardCounter + 3) % 128
        val args = arrayOf<Any?>(appContext)
        val first = BatteryDispatchTokens.component5()
        val second = BatteryDispatchTokens.component5()
        val third = BatteryDispatchTokens.component5()
        // The app context goes in as the only element of args; a null result is allowed and
        // handled below.
        val intent = AppContext.dispatch(args, -729801534, first, 729801541, second, BatteryDispatchTokens.component5(),
            third) as Intent?
        val technology: String?
        if (intent != null) {
            flowCounter = (guardCounter + 17) % 128
            // "technology" is the key that BatteryManager.EXTRA_TECHNOLOGY uses; the extra may be
            // absent, in which case getStringExtra returns null.
            technology = intent.getStringExtra("technology")
            flowCounter = (guardCounter + 105) % 128
        } else {
            guardCounter = (flowCounter + 69) % 128
            technology = null
        }
        // A missing Intent and a missing extra both end here, so callers see the same exception
        // for either case.
        if (technology == null) {
            throw IllegalStateException("Technology unavailable")
        }
        guardCounter = (flowCounter + 103) % 128
        return technology
    }

    override fun invoke(): String {
        val step = guardCounter + 35
        flowCounter = step % 128
        if (step % 2 != 0) {
            readTechnology()
            throw NullPointerException()
        }
        return readTechnology()
    }

    companion object {
        @JvmField
        var callCount: Int = 0

        @JvmField
        var cachedTotalMemory: Int = 0

        // Control-flow counters.
        private var flowCounter: Int = 0
        private var guardCounter: Int = 1

        // Re-reads the runtime's total memory only once every 6582780 calls.
        @JvmStatic
        fun getTotalMemory(): Int {
            // Only the first call of each block is re-read: count 0 reads the runtime, counts 1
            // through 6582779 return the cached value, and count 6582780 reads again.
            val count = callCount
            val remainder = count % 6582780
            callCount = count + 1
            if (remainder != 0) {
                return cachedTotalMemory
            }
            // Runtime.totalMemory returns a Long in bytes; toInt keeps only its low 32 bits, so
            // heap sizes of 2 GiB or more wrap around to other values.
            cachedTotalMemory = Runtime.getRuntime().totalMemory().toInt()
            return cachedTotalMemory
        }
    }
}
