package com.zalmeza.android.fpjs_pro_internal

import android.Manifest
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.SystemClock
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LocationCollectorTest {
    private val context = RuntimeEnvironment.getApplication()
    private val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    private val collector = LocationCollector2(context, manager, null)

    private fun fix(provider: String, lat: Double) = Location(provider).apply {
        latitude = lat
        longitude = 30.5
        time = System.currentTimeMillis()
        elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
    }

    @Test
    fun lastKnownFixAndProviders() {
        assertNull(collector.getLastKnownLocation(LocationManager.GPS_PROVIDER))
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(LocationManager.GPS_PROVIDER, 50.4))
        assertEquals(50.4, collector.getLastKnownLocation(LocationManager.GPS_PROVIDER)!!.latitude, 0.0)
        assertTrue(collector.getAllProviders().containsAll(listOf("gps", "network", "passive")))
    }

    @Test
    fun fusedFixComesFromThePlatformThroughTheCallbackThread() {
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
        shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix(LocationManager.NETWORK_PROVIDER, 48.1))
        assertEquals(48.1, collector.getFusedLocation()!!.latitude, 0.0)
    }

    @Test
    fun sourceCollectsTheFixWithGrantedPermissions() {
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // Each enabled provider holds the fix, so either lookup finds it.
        manager.getProviders(true).forEach { shadowOf(manager).setLastKnownLocation(it, fix(it, 47.2)) }
        val state = (LocationSource2(collector, PermissionChecker(context), true, 2000L).collect() as SuccessResult<*>).value as LocationState
        assertEquals(listOf(Manifest.permission.ACCESS_FINE_LOCATION), state.grants())
        assertEquals(47.2, (LocationState.dispatch(0, arrayOf(state), 0, 0, 1, 0, 2) as Location).latitude, 0.0)
    }

    @Test
    fun deniedLocationPermissionMapsToUnspecified() {
        val signal = LocationStateMapper.mapState(ErrorResult(ErrorKind.PermissionKindType.Denied)) as Signal.SignalFailure
        assertEquals(StatusCode.CodedStatus.Unspecified.code, signal.status.code)
    }
    @Test
    fun scanMapsEachProvidersFixIntoOneRecord() {
        val ctx = com.zalmeza.android.fpjs_pro.tools.threading.SafeWithTimeoutProContext(Long.MAX_VALUE)
        val scan = { provider: String -> LocationProvider(LocationSource(manager, provider), 20)(ctx) }
        assertNull(scan(LocationManager.GPS_PROVIDER))
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(LocationManager.GPS_PROVIDER, 50.4).apply { accuracy = 5f; time = 1000L })
        shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix(LocationManager.NETWORK_PROVIDER, 50.4).apply { accuracy = 900f; time = 2000L })
        val records = listOf(scan(LocationManager.GPS_PROVIDER)!!, scan(LocationManager.NETWORK_PROVIDER)!!)
        val tag = StringTable.LocationResultTag.get()
        fun row(provider: String, accurate: Boolean, time: Long) = mapOf(SignalKeys.PrimaryFieldKey.value() to provider,
            SignalKeys.FlagKey.value() to accurate, SignalKeys.SecondaryFieldKey.value() to tag, SignalKeys.NumberKey.value() to time)
        assertEquals(Signal.SignalSuccess(SignalKeys.ScanResultsLabel.value(), listOf(row("gps", true, 1000L), row("network", false, 2000L))),
            ScanResultMapper.mapResult(SuccessResult(records)))
    }

    @Test
    fun scanFailuresMapToTheirStatus() {
        val expected = mapOf(FailureInputCodec.NotAvailable to StatusCode.CodedStatus.Unavailable, FailureInputCodec.TimedOut to StatusCode.CodedStatus.Timeout,
            FailureInputCodec.PermissionDenied to StatusCode.CodedStatus.Denied, FailureInputCodec.Other to StatusCode.CodedStatus.Unspecified)
        expected.forEach { (reason, status) ->
            assertEquals(status.code, (ScanResultMapper.mapResult(ErrorResult(reason)) as Signal.SignalFailure).status.code)
        }
    }
}
