/*
 * Measures a location fix's age against the boot-based clock; the timeout context it receives is
 * not used.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.location.Location
import android.os.SystemClock
import com.zalmeza.android.fpjs_pro.tools.threading.SafeWithTimeoutProContext

internal class LocationAgeFunction(
    private val location: Location,
) : (SafeWithTimeoutProContext) -> Long {

    // Age of the location fix in milliseconds
    override fun invoke(context: SafeWithTimeoutProContext): Long {
        val nowNs = SystemClock.elapsedRealtimeNanos()
        // Integer division truncates to whole milliseconds, so a gap of 2,999,999 ns gives 2.
        return (nowNs - location.elapsedRealtimeNanos) / 1_000_000L
    }
}
