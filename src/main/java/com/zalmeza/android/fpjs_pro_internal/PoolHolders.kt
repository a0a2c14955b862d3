package com.zalmeza.android.fpjs_pro_internal

import android.telephony.TelephonyManager

/**
 * Sealed, so a when over these four singletons can omit else.
 */
internal sealed class PoolHolders {

    object DeltaSlot : PoolHolders()

    object CharlieSlot : PoolHolders()

    object BravoSlot : PoolHolders()

    object AlphaSlot : PoolHolders()

    /** The telephony phone type this slot stands for (PhoneTypeProvider's mapping back). */
    fun mapToKey(): Int = when (this) {
        CharlieSlot -> TelephonyManager.PHONE_TYPE_NONE
        DeltaSlot -> TelephonyManager.PHONE_TYPE_GSM
        AlphaSlot -> TelephonyManager.PHONE_TYPE_CDMA
        BravoSlot -> TelephonyManager.PHONE_TYPE_SIP
    }
}
