package com.zalmeza.android.fpjs_pro_internal

import android.location.Location
import android.location.LocationManager

/**
 * One platform location provider: [provider] reads its last known fix, and [buildResult] turns
 * that fix into the record LocationProvider returns.
 */
internal class LocationSource(
    locationManager: LocationManager,
    private val name: String,
) {
    val provider: () -> Location? = { locationManager.getLastKnownLocation(name) }

    /** Null when there is no fix; a fix counts as accurate when it has an accuracy within [accuracy] metres. */
    fun buildResult(location: Location?, tag: String, accuracy: Int): LocationResult? =
        location?.let {
            LocationResult(name, tag, it.hasAccuracy() && it.accuracy <= accuracy, it.time)
        }
}
