package com.zalmeza.android.fpjs_pro_internal

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager

/**
 * Holds the context the battery readers share: the sticky battery-changed intent and the battery
 * manager, each looked up once, on first use.
 */
class AppContext(val context: Context) {

    // registerReceiver with a null receiver only returns the sticky intent; it registers nothing.
    val batteryIntent: Intent? by lazy {
        runCatching {
            context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
        }.getOrNull()
    }

    val batteryManager: BatteryManager? by lazy {
        vD14832N6715(block = BatteryManagerProvider(this)).getOrDefault(null)
    }

    companion object {
        private const val BATTERY_MANAGER = 6
        private const val BATTERY_INTENT = 7

        /**
         * Reads a member of the AppContext in args[0]. The two keys add up to the member's
         * selector; the noise arguments take no part.
         */
        @JvmStatic
        fun dispatch(args: Array<out Any?>, key: Int, noise1: Int, complement: Int, noise2: Int, noise3: Int, noise4: Int): Any? {
            val owner = args[0] as AppContext
            return when (key + complement) {
                BATTERY_MANAGER -> owner.batteryManager
                BATTERY_INTENT -> owner.batteryIntent
                else -> throw IllegalArgumentException()
            }
        }

        @JvmStatic
        fun reflectCall(args: Array<out Any?>, key: Int, noise1: Int, complement: Int, noise2: Int, noise3: Int, noise4: Int): Any? =
            dispatch(args, key, noise1, complement, noise2, noise3, noise4)
    }
}
