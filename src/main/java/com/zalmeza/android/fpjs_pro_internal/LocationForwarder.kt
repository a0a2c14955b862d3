package com.zalmeza.android.fpjs_pro_internal

import android.location.Location

/**
 * Adapts a LocationCallback for use as a (Location) -> Unit function.
 */
internal class LocationForwarder(
    private val delegate: LocationCallback
) : (Location) -> Unit {

    fun onLocation(location: Location) {
        delegate.onLocation(location)
    }

    override fun invoke(location: Location) {
        onLocation(location)
    }
}
