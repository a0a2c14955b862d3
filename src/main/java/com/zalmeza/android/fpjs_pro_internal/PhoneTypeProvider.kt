/*
 * Maps the phone type of the TelephonyManager, fetched through ContextHolder.dispatch, to the
 * PhoneType enum when invoked. The companion object separately keeps a call counter and a cached
 * elapsed CPU time that refreshes only on some calls.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.telephony.TelephonyManager

internal class PhoneTypeProvider(
    private val context: ContextHolder
) : () -> PhoneType {
    override fun invoke() = readPhoneType()

    fun readPhoneType(): PhoneType {
        // The telephony manager is fetched through the holder's shared dispatcher.
        val noiseA = RuntimeNoise.next()
        val noiseB = RuntimeNoise.next()
        val noiseC = RuntimeNoise.next()
        val telephonyManager = ContextHolder.dispatch(
            RuntimeNoise.next(), -1717602891, noiseC, noiseA, noiseB, 1717602891, arrayOf<Any?>(context)
        ) as TelephonyManager?
        val phoneType = telephonyManager!!.phoneType
        // Any phone type other than NONE, GSM, CDMA or SIP throws a plain Exception, so no
        // fallback value is ever returned.
        return when (phoneType) {
            TelephonyManager.PHONE_TYPE_NONE -> PhoneType.None
            TelephonyManager.PHONE_TYPE_GSM -> PhoneType.Gsm
            TelephonyManager.PHONE_TYPE_CDMA -> PhoneType.Cdma
            TelephonyManager.PHONE_TYPE_SIP -> PhoneType.Sip
            else -> throw Exception()
        }
    }

    companion object {
        @JvmField
        var callCounter = 0

        @JvmField
        var cpuTimeCache: Int = 0

        @JvmStatic
        fun readCpuTime(): Int {
            // The cache refreshes on the first call and then once every 9326222 calls. Call 0
            // gives remainder 0 and reads the CPU time, while calls 1 through 9326221 return the
            // cached value.
            val currentCallCount = callCounter
            val shouldRefresh =
                currentCallCount % 9326222 == 0
            callCounter = currentCallCount + 1
            if (shouldRefresh) {
                // The Long CPU time in milliseconds is narrowed to Int, so values beyond Int range
                // wrap.
                cpuTimeCache =
                    android.os.Process.getElapsedCpuTime().toInt()
            }
            return cpuTimeCache
        }
    }
}
