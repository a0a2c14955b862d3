package com.zalmeza.android.fpjs_pro_internal

import android.location.Location

/**
 * Adapts a ResultCallback for use as a (Location) -> Unit function.
 */
internal class LocationForwarder(
    private val delegate: ResultCallback
) : (Location) -> Unit {

    fun onLocation(location: Location) {
        delegate.onResult(location)
    }

    override fun invoke(location: Location) {
        onLocation(location)
    }
}
