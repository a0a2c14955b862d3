package com.zalmeza.android.fpjs_pro_internal

import android.location.LocationManager
import com.zalmeza.android.fpjs_pro.tools.threading.SafeWithTimeoutProContext

internal class AllLocationProvidersTask(

    private val owner: LocationCollector

) : (SafeWithTimeoutProContext) -> List<String> {

    fun getLocationProviders(
        context: SafeWithTimeoutProContext
    ): List<String> {
        val args = arrayOf<Any?>(owner)
        val firstSeed = LocationSeeds.Source.next()
        val secondSeed = LocationSeeds.Source.next()
        // The two local seeds are drawn before the inline next() calls, which then run in argument
        // order. The !! throws if dispatch yields null.
        val manager: LocationManager =
            (LocationCollector.dispatch(LocationSeeds.Source.next(), firstSeed, args,
                LocationSeeds.Source.next(), 69700324, -69700324, secondSeed) as LocationManager?)!!
        // The list includes providers whether or not they are enabled. The !! throws on a null
        // list.
        return manager.allProviders!!.toList()
    }

    override fun invoke(
        context: SafeWithTimeoutProContext
    ): List<String> {
        return getLocationProviders(context)
    }
}
