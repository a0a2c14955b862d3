/*
 * Fetches a location for the configured provider through CallDispatcher and turns it into a
 * LocationResult with the given accuracy. The lookup goes through dispatch keys and numeric
 * arguments instead of a direct platform call. The checkpoint after it lets the timeout context
 * stop work before the result is built.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.location.Location
import com.zalmeza.android.fpjs_pro.tools.threading.SafeWithTimeoutProContext

internal class LocationProvider(
    private val source: LocationSource,
    private val accuracy: Int
) : (SafeWithTimeoutProContext) -> LocationResult? {

    override fun invoke(ctx: SafeWithTimeoutProContext): LocationResult? {
        val args = arrayOf<Any?>(source.provider)
        // indirect call; the keys are fetched in this order and passed in another
        val key1 = DispatchKeys.next()
        val key2 = DispatchKeys.next()
        val key3 = DispatchKeys.next()
        val maybeLocation = CallDispatcher.dispatch(
            DispatchKeys.next(),
            args,
            -1923360478,
            key2,
            1923360479,
            key3,
            key1
        ) as Location?
        ctx.checkpoint()
        return source.buildResult(
            maybeLocation,
            StringTable.LocationResultTag.get(),
            accuracy
        )
    }
}
