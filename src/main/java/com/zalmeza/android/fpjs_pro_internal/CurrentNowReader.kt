/*
 * Reads the instantaneous battery current from the app context's BatteryManager, and throws when
 * it is unavailable.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.os.BatteryManager

internal class CurrentNowReader(private val appContext: AppContext) : () -> Int {
    override fun invoke(): Int {
        val batteryManager = appContext.batteryManager
        // A missing manager becomes Int.MIN_VALUE, which is also what an unsupported property
        // reads, so both cases end in the same throw.
        val currentNow = batteryManager?.getIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW)
            ?: Int.MIN_VALUE

        if (currentNow == Int.MIN_VALUE) {
            throw IllegalStateException("Current now unavailable")
        }
        return currentNow
    }
}
