/*
 * Gathers location readings for a request: each provider's last known fix plus one fix from the
 * fused client, each turned into an entry holding a source key and an age in milliseconds. Any
 * exception, including a disallowed request, ends in an empty list. The companion's array-based
 * functions take the collector as args[0] and let other classes reach its private context and
 * manager.
 */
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
                // Throwing here sends the whole collection to the empty-list default below.
                throw Exception()
            }
            // Provider entries come first and the fused entry, if any, last; the unchecked cast
            // relies on collectLocationEntries returning its ArrayList.
            val output = (collectLocationEntries(arrayOf<Any?>(this)) as List<LocationEntry>) +
                listOfNotNull(getLocation())

            // Only entries younger than five seconds are reported
            output
                .filter { location ->
                    location.detail < TimeUnit.SECONDS.toMillis(5)
                }
        }
            .toOutcome()
            .getOrDefault(emptyList())
    }

    private fun getLocation(): LocationEntry? {
        // If the fetch yields no value, null is passed on and no fused entry is added.
        val location = vD14832N6715(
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

        // The keys pick the member read from args[0]: the LocationManager (sum 0) or the context.
        @JvmStatic
        fun dispatch(n0: Int, n1: Int, args: Array<Any?>, n2: Int, key0: Int, key1: Int, n3: Int): Any? =
            if (key0 + key1 == 0) getLocationManager(args) else getContext(args)

        private fun getLocationManager(args: Array<Any?>): Any? {
            val instance = args[0] as LocationCollector
            return instance.locationManager
        }

        // One entry per provider name that yields a usable location
        private fun collectLocationEntries(args: Array<Any?>): Any? {
            val instance = args[0] as LocationCollector
            val providers = vD14832N6715(
                block = AllLocationProvidersTask(instance),
            ).getOrDefault(emptyList())
            val entries = ArrayList<LocationEntry>()
            for (provider in providers) {
                // A provider without a usable fix gives null and is skipped, so an empty provider
                // list yields an empty list.
                val entry = toLocationEntry(
                    location = vD14832N6715(
                        block = LastKnownLocationTask(instance, provider),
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
            // An age that can't be computed defaults to 0, which passes the five-second filter in
            // getLocations.
            return vD14832N6715(
                block = LocationAgeFunction(location),
            ).getOrDefault(0L)
        }

        fun toLocationEntry(
            location: Location?,
            key: String,
        ): LocationEntry? {
            // A null location gives null; the key goes into the entry unchanged.
            return location
                ?.takeIf { MockLocationCheck.isMockLocation(it) }
                ?.let { value ->
                    LocationEntry(
                        key,
                        getLocationAgeMillis(value),
                    )
                }
        }
    }
}
