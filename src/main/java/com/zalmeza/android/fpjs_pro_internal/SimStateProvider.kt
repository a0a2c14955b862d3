package com.zalmeza.android.fpjs_pro_internal

/**
 * Retrieves the state of the primary SIM.
 */
internal class SimStateProvider(private val context: ContextHolder) : () -> Int {

    val simState: Int
        get() {
            // Throws TelephonyUnavailableException when no telephony manager exists; invoke passes it on.
            context.telephonyManager ?: throw TelephonyUnavailableException()
            return context.telephonyManager.simState
        }

    override fun invoke(): Int = simState
}
