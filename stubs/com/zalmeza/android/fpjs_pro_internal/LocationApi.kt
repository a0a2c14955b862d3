// Stands in for the play-services fused location client (not served here). The client answers
// from the platform LocationManager: the newest last known fix of its providers, or one current
// fix from the first enabled provider, and null once the request's duration has passed.
package com.zalmeza.android.fpjs_pro_internal

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.CancellationSignal
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

object LocationApi {

    object ClientFactory {
        fun create(context: Context): FusedLocationClient =
            FusedLocationClient(context.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
    }

    class CurrentLocationRequest(val priority: Int, val durationMillis: Long) {
        class Builder {
            private var priority = 0
            private var durationMillis = Long.MAX_VALUE
            fun setPriority(priority: Int) = apply { this.priority = priority }
            fun setDurationMillis(durationMillis: Long) = apply { this.durationMillis = durationMillis }
            fun build() = CurrentLocationRequest(priority, durationMillis)
        }
    }

    @SuppressLint("MissingPermission")
    class FusedLocationClient(private val manager: LocationManager) {
        fun getLocationTask(): Task<Location> {
            val task = Task<Location>()
            try {
                task.succeed(manager.getProviders(true).mapNotNull { manager.getLastKnownLocation(it) }
                    .maxByOrNull { it.elapsedRealtimeNanos })
            } catch (e: Exception) {
                task.fail(e)
            }
            return task
        }

        fun getCurrentLocation(request: CurrentLocationRequest, token: Any?): Task<Location> {
            val task = Task<Location>()
            try {
                val provider = manager.getProviders(true).firstOrNull()
                if (provider == null) task.succeed(null)
                else {
                    val signal = CancellationSignal()
                    manager.getCurrentLocation(provider, signal, Executor { it.run() }) { task.succeed(it) }
                    // Past the duration the platform request is cancelled and the answer is null.
                    timer.schedule({ signal.cancel(); task.succeed(null) }, request.durationMillis, TimeUnit.MILLISECONDS)
                }
            } catch (e: Exception) {
                task.fail(e)
            }
            return task
        }

        private companion object {
            val timer = Executors.newSingleThreadScheduledExecutor { Thread(it, "location-duration").apply { isDaemon = true } }
        }
    }

    class Task<T> {
        private var done = false
        private var value: T? = null
        private var error: Exception? = null
        private val onSuccess = ArrayList<Pair<Executor, (T?) -> Unit>>()
        private val onFailure = ArrayList<Pair<Executor, (Exception) -> Unit>>()

        @Synchronized
        fun succeed(result: T?) = complete(result, null)

        @Synchronized
        fun fail(e: Exception) = complete(null, e)

        private fun complete(result: T?, e: Exception?) {
            if (done) return
            done = true
            value = result
            error = e
            onSuccess.forEach { notifySuccess(it) }
            onFailure.forEach { notifyFailure(it) }
        }

        private fun notifySuccess(entry: Pair<Executor, (T?) -> Unit>) {
            if (error == null) entry.first.execute { entry.second(value) }
        }

        private fun notifyFailure(entry: Pair<Executor, (Exception) -> Unit>) {
            error?.let { e -> entry.first.execute { entry.second(e) } }
        }

        @Synchronized
        fun addOnSuccessListener(executor: Executor, listener: (T?) -> Unit): Task<T> = apply {
            val entry = executor to listener
            if (done) notifySuccess(entry) else onSuccess.add(entry)
        }

        @Synchronized
        fun addOnFailureListener(executor: Executor, listener: (Exception) -> Unit): Task<T> = apply {
            val entry = executor to listener
            if (done) notifyFailure(entry) else onFailure.add(entry)
        }
    }
}
