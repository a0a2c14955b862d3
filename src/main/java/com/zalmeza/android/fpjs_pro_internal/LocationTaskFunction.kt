package com.zalmeza.android.fpjs_pro_internal

internal class LocationTaskFunction(
    private val client: LocationApi.FusedLocationClient,
) : (ResultCallback) -> Unit {

    override fun invoke(p1: ResultCallback) {
        val task = client.getLocationTask()!!
        val callbackExecutor = CallbackExecutor.executor
        val resultFunction = LocationResultFunction(callback = p1)

        // A failed task is reported as a missing location
        task
            .addOnSuccessListener(callbackExecutor) { resultFunction.invoke(it) }
            .addOnFailureListener(CallbackExecutor.executor) {
                p1.onResult(null)
            }
    }
}
