/*
 * Asks the collector's LocationManager for a single fix that needs high accuracy and altitude. The
 * fix goes to a SingleLocationListener, which passes it to the given callback, and delivery runs
 * on the looper of the callback thread.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.location.Criteria
import android.location.Location

internal class LocationRequestLambda(
    private val collector: LocationCollector2
) : (ResultCallback) -> Unit {

    fun requestLocation(callback: ResultCallback) {
        val criteria = Criteria().apply {
            accuracy = Criteria.ACCURACY_FINE
            powerRequirement = Criteria.POWER_HIGH
            isAltitudeRequired = true
            isSpeedRequired = false
            isCostAllowed = true
            horizontalAccuracy = Criteria.ACCURACY_HIGH
            verticalAccuracy = Criteria.ACCURACY_HIGH
            isBearingRequired = false
        }

        val locListener = SingleLocationListener(callback, collector)
        // The !! throws a NullPointerException when the collector yields no LocationManager, and
        // then no update is requested.
        LocationCollector2.getLocationManager(collector)!!.requestSingleUpdate(
            criteria,
            locListener,
            CallbackExecutor.callbackThread.looper
        )
    }

    override fun invoke(callback: ResultCallback) {
        requestLocation(callback)
    }
}
