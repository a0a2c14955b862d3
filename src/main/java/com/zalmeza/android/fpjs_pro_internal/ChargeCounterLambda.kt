/*
 * Obtains a BatteryManager through AppContext.reflectCall and returns its charge counter, throwing
 * when the counter cannot be read; invoke lets the instance serve as a Function0<Int>.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.os.BatteryManager

/**
 * Reads the battery charge counter through the owner's battery manager.
 */
class ChargeCounterLambda(private val owner: AppContext) : Function0<Int> {

    fun readChargeCounter(): Int {
        val args = arrayOf<Any?>(owner)
        val firstKey = BatteryDispatchTokens.token()
        val secondKey = BatteryDispatchTokens.token()
        val thirdKey = BatteryDispatchTokens.token()
        // Three keys are fetched before the call and a fourth inside the argument list, so token()
        // runs four times in that order.
        val battery = AppContext.reflectCall(
            args,
            -842398260,
            firstKey,
            842398266,
            secondKey,
            BatteryDispatchTokens.token(),
            thirdKey
        ) as BatteryManager?
        val chargeCounter = battery?.getIntProperty(BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER) ?: Int.MIN_VALUE
        // Int.MIN_VALUE marks both a null manager and the value getIntProperty returns for a
        // property the device does not support.
        if (chargeCounter == Int.MIN_VALUE) {
            throw IllegalStateException("Charge counter unavailable")
        }
        return chargeCounter
    }

    override fun invoke(): Int {
        return readChargeCounter()
    }
}
