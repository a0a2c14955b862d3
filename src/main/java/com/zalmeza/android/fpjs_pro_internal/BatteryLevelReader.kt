/*
 * Reads the battery charge as a percentage from the app context's battery intent, and throws when
 * level or scale is missing.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.content.Intent
import android.os.BatteryManager

internal class BatteryLevelReader(private val appContext: AppContext) : () -> Int {
    override fun invoke(): Int {
        val batteryStatus: Intent? = appContext.batteryIntent

        val level = batteryStatus?.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) ?: -1
        val scale = appContext.batteryIntent?.getIntExtra(BatteryManager.EXTRA_SCALE, -1) ?: -1

        // -1 means error value
        if (level < 0 || scale <= 0) {
            throw IllegalStateException("Level or scale unavailable")
        } else {
            // Integer division truncates: level 37 on scale 50 gives 74, and level 1 on scale 3
            // gives 33.
            return level * 100 / scale
        }
    }
}
