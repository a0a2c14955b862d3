/*
 * Returns the SIM country code from the telephony manager that a static dispatch resolves from the
 * provider, and computes it again on each invoke.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.telephony.TelephonyManager

internal class SimCountryLambda(private val provider: ContextHolder) : () -> String {

    override fun invoke(): String = simCountry

    /**
     * Throws a NullPointerException if no manager is resolved or if the manager reports no country
     * code.
     */
    private val simCountry: String
        get() {
            val first = DispatchArgs.next()
            val second = DispatchArgs.next()
            val third = DispatchArgs.next()
            // Resolves the telephony manager held by the provider
            val manager = ContextHolder.dispatch(
                DispatchArgs.next(), -1717602891, third, first,
                second, 1717602891, arrayOf<Any?>(provider)
            ) as TelephonyManager?
            return manager!!.simCountryIso!!
        }
}
