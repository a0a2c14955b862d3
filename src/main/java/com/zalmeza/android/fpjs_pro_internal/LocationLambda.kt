/*
 * Reads the fused location from the source's collector and checks the timeout context only after
 * that read returns, then yields the location, which may be null.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.location.Location
import com.zalmeza.android.fpjs_pro.tools.threading.SafeWithTimeoutProContext

class LocationLambda(
    private val locationSource: LocationSource2,
) : (SafeWithTimeoutProContext) -> Location? {
    override fun invoke(context: SafeWithTimeoutProContext): Location? {
        val location = LocationSource2.getLocationCollector(locationSource).getFusedLocation()
        context.ensureNotTimedOut()
        return location
    }
}
