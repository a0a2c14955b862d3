/*
 * Looks up the current location from the given source with a timeout, calls the context's timeout
 * check after the lookup, then returns the location, which may be null.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.location.Location
import com.zalmeza.android.fpjs_pro.tools.threading.SafeWithTimeoutProContext

internal class LocationLookup(
    private val locationSource: LocationSource2,
    private val timeout: Long,
) : (SafeWithTimeoutProContext) -> Location? {
    override fun invoke(context: SafeWithTimeoutProContext): Location? {
        val location = LocationSource2.getLocationCollector(locationSource).getCurrentLocation(timeout)
        context.checkTimeout()
        return location
    }
}
