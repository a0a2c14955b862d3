package com.zalmeza.android.fpjs_pro_internal

import android.content.Context
import android.location.Location
import android.location.LocationManager
import java.util.concurrent.TimeUnit

internal class LocationCollector(
    private val context: Context,
    private val locationManager: LocationManager,
) {
    fun getLocations(request: LocationRequest): List<LocationEntry> {
        return runCatching {
            if (!request.isAllowed()) {
                throw Exception()
            }
            val output = (collectLocationEntries(arrayOf<Any?>(this)) as List<LocationEntry>) +
                listOfNotNull(getLocation())

            // Only entries younger than five seconds are reported
            output
                .filter { location ->
                    location.locationAgeMs < TimeUnit.SECONDS.toMillis(5)
                }
        }
            .toSafeResult()
            .getOrDefault(emptyList())
    }

    private fun getLocation(): LocationEntry? {
        val location = invokeSafeWithTimeout(
            block = LocationFetchFunction(this),
        ).getOrDefault(null)
        return toLocationEntry(
            location = location,
            key = LocationSources.Source.FUSED.key(),
        )
    }

    internal companion object {
        internal fun getContext(args: Array<Any?>): Any? {
            val instance = args[0] as LocationCollector
            return instance.context
        }

        private fun getLocationManager(args: Array<Any?>): Any? {
            val instance = args[0] as LocationCollector
            return instance.locationManager
        }

        // One entry per provider name that yields a usable location
        private fun collectLocationEntries(args: Array<Any?>): Any? {
            val instance = args[0] as LocationCollector
            val providers = invokeSafeWithTimeout(
                block = ProviderNamesFunction(instance),
            ).getOrDefault(emptyList())
            val entries = ArrayList<LocationEntry>()
            for (provider in providers) {
                val entry = toLocationEntry(
                    location = invokeSafeWithTimeout(
                        block = ProviderLocationFunction(instance, provider),
                    ).getOrDefault(null),
                    key = provider,
                )
                if (entry != null) {
                    entries.add(entry)
                }
            }
            return entries
        }

        private fun getLocationAgeMillis(location: Location): Long {
            return invokeSafeWithTimeout(
                block = LocationAgeFunction(location),
            ).getOrDefault(0L)
        }

        fun toLocationEntry(
            location: Location?,
            key: String,
        ): LocationEntry? {
            return location
                ?.takeIf { it.isMockLocation() }
                ?.let { value ->
                    LocationEntry(
                        key,
                        getLocationAgeMillis(value),
                    )
                }
        }
    }
}
