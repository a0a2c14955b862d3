package com.zalmeza.android.fpjs_pro_internal

import android.location.Location
import com.zalmeza.android.fpjs_pro.tools.threading.SafeWithTimeoutProContext

class LocationLambda(
    private val locationCollector: LocationCollectorPreResolutionIterationComponentMessage,
) : (SafeWithTimeoutProContext) -> Location? {
    override fun invoke(context: SafeWithTimeoutProContext): Location? {
        val location = LocationFetcher.fetch(locationCollector.locationSource)
        // The timeout is checked only after the fetch returns, so a slow fetch is not interrupted
        // here.
        context.ensureNotTimedOut()
        return location
    }
}
