package com.zalmeza.android.fpjs_pro_internal

import android.location.Location
import android.location.LocationManager
import com.zalmeza.android.fpjs_pro.tools.threading.SafeWithTimeoutProContext

/**
 * Reads the last recorded fix for one provider from the LocationManager obtained through the
 * owner.
 */
internal class LastKnownLocationTask(

    private val owner: LocationCollector,

    private val provider: String
) : (SafeWithTimeoutProContext) -> Location? {

    fun getLastKnownLocation(
        context: SafeWithTimeoutProContext
    ): Location? {
        val args = arrayOf<Any?>(owner)
        val firstSeed = LocationSeeds.Source.next()
        val secondSeed = LocationSeeds.Source.next()
        // The !! throws when dispatch yields null. The seed draw order and constants match
        // AllLocationProvidersTask.
        val manager: LocationManager =
            (LocationCollector.dispatch(LocationSeeds.Source.next(), firstSeed, args,
                LocationSeeds.Source.next(), 69700324, -69700324, secondSeed) as LocationManager?)!!
        // Returns null when the platform has no recorded fix for this provider, and that null is
        // passed to the caller.
        return manager
            .getLastKnownLocation(provider)
    }

    override fun invoke(
        context: SafeWithTimeoutProContext
    ): Location? {
        return getLastKnownLocation(
            context
        )
    }
}
