package com.zalmeza.android.fpjs_pro_internal

import android.app.ActivityManager

internal class GlEsVersionProvider(
    private val activityManager: ActivityManager?
) : DeviceInfoSource {

    /**
     * A null activityManager makes the block fail through '!!'.
     */
    override fun glEsVersion(): String {
        // Queried through the safe-call helper; an empty string is returned when it fails.
        return component5 {
            activityManager!!.deviceConfigurationInfo.glEsVersion
        }.getOrDefault("")
    }
}
