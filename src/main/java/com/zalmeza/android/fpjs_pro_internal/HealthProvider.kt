/*
 * Obtains a battery Intent through AppContext.reflectCall and returns its health extra, throwing
 * when that extra is missing. The companion keeps a call counter and a cached CPU time that all
 * callers share.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.content.Intent
import android.os.Process

/**
 * Reads the battery health extra from the owner's battery intent.
 */
class HealthProvider(private val owner: AppContext) : Function0<Int> {

    fun readHealth(): Int {
        val args = arrayOf<Any?>(owner)
        val firstKey = BatteryDispatchTokens.token()
        val secondKey = BatteryDispatchTokens.token()
        val thirdKey = BatteryDispatchTokens.token()
        val intent = AppContext.reflectCall(
            args,
            -729801534,
            firstKey,
            729801541,
            secondKey,
            BatteryDispatchTokens.token(),
            thirdKey
        ) as Intent?
        val health = intent?.getIntExtra("health", -1) ?: -1
        // The -1 default comes back for a null intent or a missing extra, so any negative value
        // means unavailable.
        if (health < 0) {
            throw IllegalStateException("Health unavailable")
        }
        return health
    }

    override fun invoke(): Int {
        return readHealth()
    }

    companion object {
        @JvmField
        var cpuTimeCounter = 0

        @JvmField
        var cpuTime = 0

        // Reads the elapsed CPU time on the first call and then once every 8292720 calls
        @JvmStatic
        fun getElapsedCpuTime(): Int {
            val count = cpuTimeCounter
            cpuTimeCounter = count + 1
            // For example, call 1 (count 0) reads the time, calls 2 to 8292720 return the cached
            // value, and call 8292721 reads again.
            if (count % 8292720 != 0) return cpuTime
            // toInt keeps only the low 32 bits of the millisecond Long.
            cpuTime = Process.getElapsedCpuTime().toInt()
            return cpuTime
        }
    }
}
