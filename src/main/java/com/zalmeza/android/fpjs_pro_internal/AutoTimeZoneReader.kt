/*
 * Reads the global automatic time zone setting as an Int through the probe owner's content
 * resolver, failing when that resolver is null.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.provider.Settings

internal class AutoTimeZoneReader(private val owner: TimeZoneProbe) : () -> Int {

    override fun invoke(): Int = readAutoTimeZone()

    private fun readAutoTimeZone(): Int =
        owner.contentResolver!!.let { cr ->
            Settings.Global.getInt(cr, Settings.Global.AUTO_TIME_ZONE)
        }
}
