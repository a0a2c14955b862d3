/*
 * Returns the SIM operator string of the TelephonyManager fetched through ContextHolder.dispatch.
 * The dispatch is called twice, first to check the manager for null and then to use it.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.telephony.TelephonyManager

internal class SimOperatorProvider(private val context: ContextHolder) : () -> String? {
    override fun invoke(): String? {
        return readSimOperator()
    }

    fun readSimOperator(): String? {
        // The telephony manager is fetched through the holder's shared dispatcher.
        val noiseA = RuntimeNoise.next()
        val noiseB = RuntimeNoise.next()
        val noiseC = RuntimeNoise.next()
        // A null manager becomes TelephonyUnavailableException rather than a NullPointerException.
        if (ContextHolder.dispatch(
                RuntimeNoise.next(), -1717602891, noiseC, noiseA, noiseB, 1717602891, arrayOf<Any?>(context)
            ) as TelephonyManager? == null
        ) {
            throw TelephonyUnavailableException()
        }

        // The manager is fetched a second time rather than reused, and the non-nullable cast
        // throws if this second dispatch returns null.
        val noiseD = RuntimeNoise.next()
        val noiseE = RuntimeNoise.next()
        val noiseF = RuntimeNoise.next()
        val telephonyManager = ContextHolder.dispatch(
            RuntimeNoise.next(), -1717602891, noiseF, noiseD, noiseE, 1717602891, arrayOf<Any?>(context)
        ) as TelephonyManager

        return telephonyManager.simOperator
    }
}
