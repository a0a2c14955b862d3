/*
 * Adapts a location listener to a ResultCallback, forwarding the location as is, null included.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.location.Location

internal class LocationResultFunction(
    private val callback: ResultCallback,
) : (Location?) -> Unit {
    override fun invoke(location: Location?) {
        callback.onResult(location)
    }
}
