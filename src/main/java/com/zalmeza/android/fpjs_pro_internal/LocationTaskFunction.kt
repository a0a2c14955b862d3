package com.zalmeza.android.fpjs_pro_internal

internal class LocationTaskFunction(
    private val client: LocationApi.FusedLocationClient,
) : (LocationCallback) -> Unit {

    override fun invoke(p1: LocationCallback) {
        val task = client.getLocationTask()!!
        val callbackExecutor = CallbackExecutor.get()
        val resultFunction = LocationResultFunction(callback = p1)

        // A failed task is reported as a missing location
        task
            .addOnSuccessListener(callbackExecutor) { resultFunction.invoke(it) }
            .addOnFailureListener(CallbackExecutor.get()) {
                p1.onResult(null)
            }
    }
}
