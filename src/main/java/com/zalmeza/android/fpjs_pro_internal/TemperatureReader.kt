package com.zalmeza.android.fpjs_pro_internal

import android.content.Intent
import android.os.BatteryManager

internal class TemperatureReader(private val coroutineContext: AppContext) : () -> Int {
    override fun invoke(): Int {
        val batteryStatus: Intent? = coroutineContext.batteryIntent

        // A missing intent or extra becomes -1, so any negative reading is treated as unavailable.
        val temperature = batteryStatus?.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1) ?: -1
        if (temperature < 0) {
            throw IllegalStateException("Temperature unavailable")
        }
        return temperature
    }
}
