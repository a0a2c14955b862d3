/*
 * Asks the fused location client for its last location and waits on a ResultFuture that the task's
 * listeners fill in.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.content.Context
import android.location.Location
import com.google.android.gms.location.LocationServices
import com.zalmeza.android.fpjs_pro.tools.threading.SafeWithTimeoutProContext

internal class LocationFetchFunction(
    private val collector: LocationCollector,
) : (SafeWithTimeoutProContext) -> Location? {

    override fun invoke(timeoutContext: SafeWithTimeoutProContext): Location? {
        // The context comes through the collector's companion accessor because the field is
        // private.
        val context = LocationCollector.getContext(arrayOf<Any?>(collector)) as Context
        val services = LocationServices.getFusedLocationProviderClient(context)
        val latch = ResultFuture()

        LocationTaskFunction(client = services).invoke(latch)

        return latch.awaitValue(null) as Location?
    }
}
