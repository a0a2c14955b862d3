/*
 * Reports the device's current mobile data connection state as a StateHolders value, read afresh
 * from the owner's TelephonyManager on every invocation.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.telephony.TelephonyManager

internal class DataStateLambda(private val owner: ContextHolder) : () -> StateHolders {
    override fun invoke(): StateHolders {
        // The owner's TelephonyManager is obtained through the shared dispatcher.
        val args = arrayOf<Any?>(owner)
        // Three tokens are drawn first and a fourth inline; dispatch takes them in the order
        // fourth, third, first, second, then the owner array.
        val firstToken = DispatchTokens.next()
        val secondToken = DispatchTokens.next()
        val thirdToken = DispatchTokens.next()
        // A null result fails the !! with a NullPointerException.
        val manager = (ContextHolder.dispatch(
            DispatchTokens.next(), -1717602891, thirdToken, firstToken, secondToken, 1717602891, args
        ) as TelephonyManager?)!!
        // Any data state outside these seven constants throws a plain Exception.
        return when (manager.dataState) {
            TelephonyManager.DATA_CONNECTED -> StateHolders.AnchorSlot
            TelephonyManager.DATA_CONNECTING -> StateHolders.FrameSlot
            TelephonyManager.DATA_DISCONNECTED -> StateHolders.DefaultSlot
            TelephonyManager.DATA_SUSPENDED -> StateHolders.GroupSlot
            TelephonyManager.DATA_HANDOVER_IN_PROGRESS -> StateHolders.ChainSlot
            TelephonyManager.DATA_DISCONNECTING -> StateHolders.EmptySlot
            TelephonyManager.DATA_UNKNOWN -> StateHolders.BootSlot
            else -> throw Exception()
        }
    }
}
