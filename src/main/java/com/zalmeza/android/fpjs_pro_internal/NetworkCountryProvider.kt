/*
 * Reads the network country ISO code from the TelephonyManager that ContextHolder.dispatch
 * returns, and invoking the provider returns that string.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.telephony.TelephonyManager

internal class NetworkCountryProvider(
    private val context: ContextHolder
) : () -> String {
    override fun invoke(): String {
        return readNetworkCountry()
    }

    fun readNetworkCountry(): String {
        // The telephony manager is fetched through the holder's shared dispatcher.
        val noiseA = RuntimeNoise.next()
        val noiseB = RuntimeNoise.next()
        val noiseC = RuntimeNoise.next()
        // The two non-null assertions mean that a null manager or a null country code ends in
        // NullPointerException, so callers get a String or an exception.
        val networkCountryIso = (ContextHolder.dispatch(
            RuntimeNoise.next(), -1717602891, noiseC, noiseA, noiseB, 1717602891, arrayOf<Any?>(context)
        ) as TelephonyManager?)!!
            .networkCountryIso

        return networkCountryIso!!
    }
}
