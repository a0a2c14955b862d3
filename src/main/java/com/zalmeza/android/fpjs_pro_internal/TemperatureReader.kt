package com.zalmeza.android.fpjs_pro_internal

import android.content.Intent
import android.os.BatteryManager

internal class TemperatureReader(private val appContext: AppContext) : () -> Int {
    override fun invoke(): Int {
        val batteryStatus: Intent? = appContext.batteryIntent

        // A missing intent or extra becomes Int.MIN_VALUE and is unavailable; a reading below zero
        // degrees is kept.
        val temperature = batteryStatus?.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, Int.MIN_VALUE) ?: Int.MIN_VALUE
        if (temperature == Int.MIN_VALUE) {
            throw IllegalStateException("Temperature unavailable")
        }
        return temperature
    }
}
