package com.zalmeza.android.fpjs_pro_internal

import android.telephony.TelephonyManager

/**
 * Sealed, so a when over these four singletons can omit else.
 */
internal sealed class PhoneType {

    object Gsm : PhoneType()

    object None : PhoneType()

    object Sip : PhoneType()

    object Cdma : PhoneType()

    /** The telephony phone type this slot stands for (PhoneTypeProvider's mapping back). */
    fun telephonyType(): Int = when (this) {
        None -> TelephonyManager.PHONE_TYPE_NONE
        Gsm -> TelephonyManager.PHONE_TYPE_GSM
        Cdma -> TelephonyManager.PHONE_TYPE_CDMA
        Sip -> TelephonyManager.PHONE_TYPE_SIP
    }
}
