package com.zalmeza.android.fpjs_pro_internal

import android.content.Context
import android.net.ConnectivityManager
import android.telephony.TelephonyManager

/**
 * Holds the context the telephony and network readers share, with its telephony and
 * connectivity managers (null when the device has none).
 */
class ContextHolder(val context: Context) : ScreenSource {

    val telephonyManager: TelephonyManager? =
        context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager

    val connectivityManager: ConnectivityManager? =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager

    // DeviceInfoProvider2 passes this holder as FingerprintComponents' ScreenSource. No reader of
    // these two strings stands in this package, so both are empty, which the builders report as failures.
    override fun memoryInfo(): String = ""

    override fun screenInfo(): String = ""

    companion object {
        private const val TELEPHONY_MANAGER = 0

        /**
         * Reads a member of the ContextHolder in args[0]. The two keys add up to the member's
         * selector; the noise arguments take no part.
         */
        @JvmStatic
        fun dispatch(noise1: Int, key: Int, noise2: Int, noise3: Int, noise4: Int, complement: Int, args: Array<Any?>): Any? {
            val owner = args[0] as ContextHolder
            return when (key + complement) {
                TELEPHONY_MANAGER -> owner.telephonyManager
                else -> throw IllegalArgumentException()
            }
        }
    }
}
