/*
 * Reads the device's current or last known location and turns coordinates into country codes,
 * using either the fused location client or the platform LocationManager. Each asynchronous
 * request is built as a block taking a ResultCallback, handed a ResultFuture, and the caller then
 * blocks in awaitValue until the callback delivers a Location or null. getLocationForApi picks the
 * platform path by SDK level: on R and newer it asks the first available provider for a fresh fix,
 * and below R it goes through getLocationFallback. locationManager and geocoder are
 * force-unwrapped wherever they are used, so those methods need a non-null instance.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.Context
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.os.Build
import android.os.CancellationSignal
import androidx.annotation.RequiresApi
import com.google.android.gms.location.CurrentLocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority

/**
 * Location and geocoding collection, either through the fused location client
 * or through the platform [LocationManager].
 */
class LocationCollector2(
    private val context: Context,
    private val locationManager: LocationManager?,
    private val geocoder: Geocoder?
) {

    companion object {
        /**
         * The order sets preference: GPS, then network, then passive. getFirstAvailableLocation
         * takes the earliest one the manager lists, so if only network and passive exist, network
         * is chosen.
         */
        private val PROVIDERS = listOf(
            LocationManager.GPS_PROVIDER,
            LocationManager.NETWORK_PROVIDER,
            LocationManager.PASSIVE_PROVIDER
        )

        fun isGeocoderPresent(): Boolean = Geocoder.isPresent()

        internal fun getLocationManager(collector: LocationCollector2): LocationManager? = collector.locationManager
    }

    @SuppressLint("MissingPermission")
    fun getCurrentLocation(timeoutMs: Long): Location? {
        val client = LocationServices.getFusedLocationProviderClient(context)
        val request = CurrentLocationRequest.Builder()
            .setPriority(Priority.PRIORITY_HIGH_ACCURACY)
            .setDurationMillis(timeoutMs)
            .build()
        // The listener gets the location on success and null on failure, so the wait in awaitValue
        // ends in both cases; the request itself runs for at most timeoutMs.
        val block: (ResultCallback) -> Unit = { listener ->
            val executor = CallbackExecutor.executor
            val onSuccess: (Location?) -> Unit = { location -> listener.onResult(location) }
            client.getCurrentLocation(request, null)
                .addOnSuccessListener(executor) { onSuccess(it) }
                .addOnFailureListener(CallbackExecutor.executor) { listener.onResult(null) }
        }
        // Blocks until the listener has received a result.
        val holder = ResultFuture()
        block(holder)
        // The result is cast back to Location?, so it is null when the task failed or returned no
        // fix.
        return holder.awaitValue(null) as Location?
    }

    @SuppressLint("MissingPermission")
    internal fun getFusedLocation(): Location? {
        val client = LocationServices.getFusedLocationProviderClient(context)
        val block: (ResultCallback) -> Unit = LocationTaskFunction(client)
        val holder = ResultFuture()
        // This uses the same callback-then-wait pattern as getCurrentLocation, but the block is
        // built from the client.
        block(holder)
        return holder.awaitValue(null) as Location?
    }

    @SuppressLint("MissingPermission")
    fun getLocationForApi(): Location? {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            getFirstAvailableLocation()
        } else {
            getLocationFallback()
        }
    }

    @Suppress("DEPRECATION")
    @SuppressLint("MissingPermission")
    internal fun getLocationFallback(): Location? {
        // Returns null without waiting when neither GPS nor network is enabled; having only the
        // passive provider does not count.
        if (!isGpsOrNetworkEnabled()) return null
        val block: (ResultCallback) -> Unit = LocationRequestLambda(this)
        val holder = ResultFuture()
        block(holder)
        return holder.awaitValue(null) as Location?
    }

    private fun isGpsOrNetworkEnabled(): Boolean =
        locationManager!!.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                locationManager!!.isProviderEnabled(LocationManager.NETWORK_PROVIDER)

    @SuppressLint("MissingPermission")
    @TargetApi(Build.VERSION_CODES.R)
    private fun getFirstAvailableLocation(): Location? {
        val providers = getAllProviders()
        // Yields null when none of the three preferred providers exists, so requestCurrentLocation
        // only ever sees a provider the manager lists.
        val provider = PROVIDERS.firstOrNull { providers.contains(it) } ?: return null
        return requestCurrentLocation(provider)
    }

    @SuppressLint("MissingPermission")
    @RequiresApi(Build.VERSION_CODES.R)
    private fun requestCurrentLocation(provider: String): Location? {
        // With location switched off system-wide, this returns null before any request starts, so
        // nothing blocks.
        if (!locationManager!!.isLocationEnabled) return null
        val signal = CancellationSignal()

        val block: (ResultCallback) -> Unit = { listener ->
            locationManager!!.getCurrentLocation(
                provider,
                signal,
                CallbackExecutor.executor
            ) { location ->
                if (location != null) {
                    listener.onResult(location)
                    // Cancels the platform request once a fix has been delivered; this only
                    // happens on a non-null location.
                    signal.cancel()
                } else listener.onResult(null) // the platform's null (no fix, provider off) releases the wait too
            }
        }
        val holder = ResultFuture()
        block(holder)
        return holder.awaitValue(null) as Location?
    }

    @Suppress("DEPRECATION")
    @SuppressLint("MissingPermission")
    internal fun getLastKnownLocation(provider: String): Location? {
        return locationManager!!.getLastKnownLocation(provider)
    }

    @Suppress("DEPRECATION")
    internal fun getCountryCodes(
        latitude: Double,
        longitude: Double,
        maxResults: Int
    ): List<String> {
        // The synchronous geocoder call can throw IOException when the service is unreachable;
        // mapNotNull drops addresses without a country code, so the list may be shorter than
        // maxResults or empty.
        val addresses = geocoder!!.getFromLocation(latitude, longitude, maxResults)!!
        return addresses.mapNotNull { it?.countryCode }
    }

    fun getAllProviders(): List<String> {
        // Lists every provider the manager knows, whether or not it is enabled.
        return locationManager!!.allProviders.toList()
    }
}
