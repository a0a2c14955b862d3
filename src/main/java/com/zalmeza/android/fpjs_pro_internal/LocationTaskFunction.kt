/*
 * Starts the fused client's last-location task and reports its outcome, a location or null, to one
 * callback on CallbackExecutor's executor.
 */
package com.zalmeza.android.fpjs_pro_internal

import com.google.android.gms.location.FusedLocationProviderClient

internal class LocationTaskFunction(
    private val client: FusedLocationProviderClient,
) : (ResultCallback) -> Unit {

    override fun invoke(callback: ResultCallback) {
        // A null task makes this line throw before any listener is registered.
        val task = client.lastLocation!!
        val callbackExecutor = CallbackExecutor.executor
        val resultFunction = LocationResultFunction(callback = callback)

        // A failed task is reported as a missing location
        task
            .addOnSuccessListener(callbackExecutor) { resultFunction.invoke(it) }
            .addOnFailureListener(CallbackExecutor.executor) {
                callback.onResult(null)
            }
    }
}
