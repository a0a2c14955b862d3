/*
 * Returns the ID of the JVM's default time zone, such as America/New_York, and ignores the
 * supplied context. Each call reads the current default, so later calls see any change to it.
 */
package com.zalmeza.android.fpjs_pro_internal

import com.zalmeza.android.fpjs_pro.tools.threading.SafeWithTimeoutProContext
import java.util.TimeZone

internal object TimeZoneIdProvider : (SafeWithTimeoutProContext) -> String {
    override fun invoke(context: SafeWithTimeoutProContext): String = getTimeZoneId(context)

    private fun getTimeZoneId(context: SafeWithTimeoutProContext): String {
        return TimeZone.getDefault().id
    }
}
