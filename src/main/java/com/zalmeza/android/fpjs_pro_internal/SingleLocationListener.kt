/*
 * Passes the first location it receives to the callback, then unregisters itself from the
 * collector's LocationManager. Provider and status events are ignored.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.location.Location
import android.location.LocationListener
import android.os.Bundle

internal class SingleLocationListener(private val callback: ResultCallback, private val collector: LocationCollector2) : LocationListener{
    override fun onLocationChanged(location: Location) {
        // The callback runs before the listener is removed, so an exception thrown by the callback
        // leaves the listener registered.
        callback.onResult(location)
        // A single fix is enough; stop listening afterwards
        LocationCollector2.getLocationManager(collector)!!.removeUpdates(this)
    }

    override fun onProviderDisabled(provider: String) {

    }

    override fun onProviderEnabled(provider: String) {

    }

    override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {

    }
}
