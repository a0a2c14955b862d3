/*
 * Robolectric tests run the location collectors, sources and result mappers against the shadowed
 * platform LocationManager. Each test sets up state through shadowOf (enabled providers, last
 * known locations, granted permissions, the location switch). It then checks what a collector
 * returns, or how a SuccessResult or ErrorResult becomes a Signal with a StatusCode. Fused lookups
 * reach FusedLocationShadow, whose proxy client answers from the same manager, so a location
 * stored here is what the fused path gives back. JUnit builds a new instance for each test, so the
 * three fields start fresh in every case.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.Manifest
import android.content.Context
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.os.SystemClock
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import signalkeys.AccuracyKey
import signalkeys.AltitudeKey
import signalkeys.CoordinatesKey
import signalkeys.MockLocationKey
import signalkeys.ProviderKey
import signalkeys.SampleTimeKey
import signalkeys.SatelliteCountKey
import signalkeys.SourceFirstKey
import signalkeys.SourceSecondKey
import signalkeys.TimestampKey
import signalkeys.VerticalAccuracyKey
import java.util.Locale
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class LocationCollectorTest {
    private val context = RuntimeEnvironment.getApplication()
    private val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    /**
     * Built with a null third argument; countryCodesOfTheGeocodedAddresses builds its own
     * collector with a Geocoder in that place.
     */
    private val collector = LocationCollector2(context, manager, null)

    /**
     * Every stored location shares longitude 30.5 and is stamped with the current wall time and
     * the elapsed-realtime clock. FusedLocationShadow picks the newest last known location by
     * elapsedRealtimeNanos, so this stamp decides which provider wins a fused lookup.
     */
    private fun fix(provider: String, lat: Double) = Location(provider).apply {
        latitude = lat
        longitude = 30.5
        time = System.currentTimeMillis()
        elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
    }

    @Test
    fun lastKnownFixAndProviders() {
        // Nothing has been stored yet, so the lookup answers null.
        assertNull(collector.getLastKnownLocation(LocationManager.GPS_PROVIDER))
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(LocationManager.GPS_PROVIDER, 50.4))
        assertEquals(50.4, collector.getLastKnownLocation(LocationManager.GPS_PROVIDER)!!.latitude, 0.0)
        // containsAll keeps the check passing if the shadow reports providers beyond these three.
        assertTrue(collector.getAllProviders().containsAll(listOf("gps", "network", "passive")))
    }

    @Test
    fun fusedFixComesFromThePlatformThroughTheCallbackThread() {
        // The shadow's fused client only reads providers returned by getProviders(true), so
        // network must be enabled for its location to count.
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
        shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix(LocationManager.NETWORK_PROVIDER, 48.1))
        // The fused lookup returns the network location stored just before, handed over through
        // the shadow's completed task.
        assertEquals(48.1, collector.getFusedLocation()!!.latitude, 0.0)
    }

    @Test
    fun sourceCollectsTheFixWithGrantedPermissions() {
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // Each enabled provider holds the fix, so either lookup finds it.
        manager.getProviders(true).forEach { shadowOf(manager).setLastKnownLocation(it, fix(it, 47.2)) }
        // collect must return a SuccessResult here; the cast fails the test if it returns an
        // ErrorResult instead.
        val state = (LocationSource2(collector, PermissionChecker(context), true, 2000L).collect() as SuccessResult<*>).value as LocationState
        // Only the permission granted at the start of the test is reported among the grants.
        assertEquals(listOf(Manifest.permission.ACCESS_FINE_LOCATION), state.grants())
        // This dispatch call, with these arguments, hands back the Location the state holds,
        // checked by its latitude.
        assertEquals(47.2, (LocationState.dispatch(0, arrayOf(state), 0, 0, 1, 0, 2) as Location).latitude, 0.0)
    }

    @Test
    fun deniedLocationPermissionMapsToUnspecified() {
        // A Denied permission error maps to Unspecified, not to the Denied status; Denied appears
        // in this file only when a granted lookup finds location turned off.
        val signal = LocationStateMapper.mapState(ErrorResult(ErrorKind.PermissionKindType.Denied)) as Signal.SignalFailure
        assertEquals(StatusCode.CodedStatus.Unspecified.code, signal.status.code)
    }
    @Test
    fun scanMapsEachProvidersFixIntoOneRecord() {
        val ctx = com.zalmeza.android.fpjs_pro.tools.threading.SafeWithTimeoutProContext(Long.MAX_VALUE)
        // Each scan wraps one provider in a LocationSource, runs LocationProvider with 20 as its
        // second argument in the shared context, and returns null while that provider has no last
        // known location.
        val scan = { provider: String -> LocationProvider(LocationSource(manager, provider), 20)(ctx) }
        assertNull(scan(LocationManager.GPS_PROVIDER))
        // Accuracy 5 and 900 fall on either side of the 20 given to LocationProvider, and the
        // expected rows flag gps true and network false; times 1000 and 2000 come back unchanged
        // under NumberKey.
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(LocationManager.GPS_PROVIDER, 50.4).apply { accuracy = 5f; time = 1000L })
        shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix(LocationManager.NETWORK_PROVIDER, 50.4).apply { accuracy = 900f; time = 2000L })
        val records = listOf(scan(LocationManager.GPS_PROVIDER)!!, scan(LocationManager.NETWORK_PROVIDER)!!)
        // Every row carries the same LocationResultTag string, so only provider, flag and time
        // tell the rows apart.
        val tag = StringTable.LocationResultTag.get()
        fun row(provider: String, accurate: Boolean, time: Long) = mapOf(SignalKeys.PrimaryFieldKey.value() to provider,
            SignalKeys.FlagKey.value() to accurate, SignalKeys.SecondaryFieldKey.value() to tag, SignalKeys.NumberKey.value() to time)
        // The two records map to one success signal whose value lists the rows in input order.
        assertEquals(Signal.SignalSuccess(SignalKeys.ScanResultsLabel.value(), listOf(row("gps", true, 1000L), row("network", false, 2000L))),
            ScanResultMapper.mapResult(SuccessResult(records)))
    }

    @Test
    fun scanFailuresMapToTheirStatus() {
        val expected = mapOf(FailureInputCodec.NotAvailable to StatusCode.CodedStatus.Unavailable, FailureInputCodec.TimedOut to StatusCode.CodedStatus.Timeout,
            FailureInputCodec.PermissionDenied to StatusCode.CodedStatus.Denied, FailureInputCodec.Other to StatusCode.CodedStatus.Unspecified)
        // Only the status code is compared, so other parts of each failure signal are free to
        // differ.
        expected.forEach { (reason, status) ->
            assertEquals(status.code, (ScanResultMapper.mapResult(ErrorResult(reason)) as Signal.SignalFailure).status.code)
        }
    }

    @Test
    fun collectorListsFreshFixesOfEachProviderAndTheFusedClient() {
        // Kept are the fixes MockLocationCheck flags (as the code filters) that are under five seconds old.
        fun request(allowed: Boolean) = LocationRequest(false, 0, 0, 0, false, 0, 0, 0, allowed, false, 0, 0, false, false)
        // Each call stores a mock location stamped with the simulated clock's current time.
        val mock = { provider: String -> shadowOf(manager).setLastKnownLocation(provider, fix(provider, 1.0).apply { isMock = true }) }
        mock(LocationManager.NETWORK_PROVIDER)
        // Robolectric's SystemClock.sleep advances the simulated clock. By the end, network is
        // 6000 ms old, gps 4000 ms and passive 0 ms. With the five-second cutoff network is
        // dropped, and gps keeps an age of 4000.
        SystemClock.sleep(2000)
        mock(LocationManager.GPS_PROVIDER)
        SystemClock.sleep(4000)
        mock(LocationManager.PASSIVE_PROVIDER)
        val locations = LocationCollector(context, manager)
        // With the allowed flag (ninth argument) off, the collector lists nothing, whatever
        // locations are stored.
        assertEquals(emptyList<LocationEntry>(), locations.getLocations(request(false)))
        // The fused client answers with the newest fix of the enabled providers (gps, passive).
        assertEquals(listOf(LocationEntry("gps", 4000), LocationEntry("passive", 0), LocationEntry(LocationSources.Source.FUSED.key(), 0)),
            locations.getLocations(request(true)))
    }

    @Test
    fun grantedFixMapsToTheLocationRecord() {
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // The stored provider name is "GPS", yet the record expects "gps". Accuracy is never set
        // here, so the expected AccuracyKey value is null.
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER,
            fix("GPS", 50.4).apply { altitude = 120.0; verticalAccuracyMeters = 3f; time = 1000L })
        val state = (LocationSource2(collector, PermissionChecker(context), true, 2000L).collect() as SuccessResult<*>).value as LocationState
        // Coordinates join latitude and longitude with a comma. SampleTimeKey expects 2000, the
        // same value passed to LocationSource2. The two source keys are read back from the state
        // itself, so the record only has to carry them through unchanged.
        val record = mapOf(CoordinatesKey.key() to "50.4,30.5", AltitudeKey.key() to 120.0, AccuracyKey.key() to null,
            VerticalAccuracyKey.key() to 3f, MockLocationKey.key() to false, ProviderKey.key() to "gps", TimestampKey.key() to 1000L,
            SatelliteCountKey.key() to 1, SampleTimeKey.key() to 2000L, SourceFirstKey.key() to state.details().first,
            SourceSecondKey.key() to state.details().second)
        assertEquals(Signal.SignalSuccess(SignalKeys.LocationLabel.value(), record), LocationResultMapper.mapLocationResult(SuccessResult(state)))
    }

    @Test
    fun statesWithoutAFixMapToTheirStatus() {
        val label = SignalKeys.LocationLabel.value()
        // mapped passes its flag as LocationSource2's third argument; each call collects and maps
        // afresh against the manager's state at that moment.
        fun mapped(enabled: Boolean) = LocationResultMapper.mapLocationResult(LocationSource2(collector, PermissionChecker(context), enabled, 2000L).collect())
        // Without the location permission, an enabled source gives Timeout, a disabled one gives
        // Unspecified, and a plain exception error also gives Unspecified.
        assertEquals(Signal.SignalFailure(label, null, StatusCode.CodedStatus.Timeout), mapped(true))
        assertEquals(Signal.SignalFailure(label, null, StatusCode.CodedStatus.Unspecified), mapped(false))
        assertEquals(Signal.SignalFailure(label, null, StatusCode.CodedStatus.Unspecified), LocationResultMapper.mapLocationResult(ErrorResult(Exception())))
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // Once permission is granted, the disabled source maps to Unavailable instead.
        assertEquals(Signal.SignalFailure(label, null, StatusCode.CodedStatus.Unavailable), mapped(false))
        // No provider on: the current lookup and the fused retry both come back empty.
        shadowOf(manager).setLocationEnabled(false)
        // With location off, the granted and enabled source ends in Denied; its payload carries
        // Length 1 and Timestamp 2000.
        val denied = mapped(true) as Signal.SignalFailure
        assertEquals(StatusCode.CodedStatus.Denied.code, denied.status.code)
        val payload = denied.toJson().getJSONObject(StringTable.ValueKey.get())
        assertEquals(listOf(1L, 2000L), listOf(payload.getLong(FieldKeys.Length.key()), payload.getLong(FieldKeys.Timestamp.key())))
    }

    @Test
    fun locationInfoEqualsAndHashesByItsFields() {
        // Altitude is set only when alt is given, so the default info has none and its hash counts
        // it as null.
        fun info(lon: Double = 30.5, alt: Double? = null) = LocationInfo.create(
            fix("gps", 50.4).apply { longitude = lon; time = 1000L; accuracy = 4f; alt?.let { altitude = it } }, listOf(1), 5L, LongPair(1, 2))
        // The expected hash starts from the latitude's hash and folds in each later field as chain
        // * 31 plus its hash, with nulls counting as 0. The order of this list is the order the
        // hash must follow.
        var chain = 50.4.hashCode()
        listOf(30.5, 4f, null, null, false, "gps", 1000L, 1, 5L, LongPair(1, 2)).forEach { chain = chain * 31 + (it?.hashCode() ?: 0) }
        assertEquals(info(), info())
        assertEquals(chain, info().hashCode())
        // Changing a single field, longitude or altitude, is enough to break equality.
        assertNotEquals(info(), info(lon = 30.6))
        assertNotEquals(info(), info(alt = 10.0))
    }

    @Test
    fun currentFixComesFromGpsAndANullAnswerEndsTheWait() {
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        // With gps disabled, the current lookup answers null.
        assertNull(collector.getLocationForApi())
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(LocationManager.GPS_PROVIDER, 46.5))
        // Once gps is enabled and holds a location, that location comes back.
        assertEquals(46.5, collector.getLocationForApi()!!.latitude, 0.0)
        shadowOf(manager).setLocationEnabled(false)
        // With location turned off, the lookup answers null again.
        assertNull(collector.getLocationForApi())
    }

    @Test
    fun currentFusedLookupWithoutAFixEndsWithNullAfterItsDuration() {
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // The lookup runs on its own thread, so a hang shows up as a timeout of the three-second
        // get instead of a stuck test. With gps enabled but nothing stored, FusedLocationShadow's
        // timer cancels the platform request after the request's duration and completes with null.
        val pending = Executors.newSingleThreadExecutor().submit<Location?> { collector.getCurrentLocation(800) }
        assertNull(pending.get(3, TimeUnit.SECONDS))
        // An answer that never comes ends a timed wait with the failed check.
        val dropped = Executors.newSingleThreadExecutor().submit<Any?> { ResultFuture().awaitValue(100L) }
        // Future.get wraps the thrown error in an ExecutionException, so its cause is checked.
        // runCatching would also catch a TimeoutException, whose null cause fails the assert.
        assertTrue(runCatching { dropped.get(3, TimeUnit.SECONDS) }.exceptionOrNull()?.cause is IllegalStateException)
    }

    @Test
    fun legacyRequestWaitsForOneFixFromGpsOrNetwork() {
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        // With gps disabled, the legacy request answers null.
        assertNull(collector.getLocationFallback())
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // getLocationFallback waits for a location to arrive, so it runs on another thread.
        val pending = Executors.newSingleThreadExecutor().submit<Location?> { collector.getLocationFallback() }
        // Polls up to 500 times at 10 ms, about five seconds, until the gps request is registered;
        // a location simulated before that has no listener to reach.
        repeat(500) { if (shadowOf(manager).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty()) Thread.sleep(10) }
        shadowOf(manager).simulateLocation(fix(LocationManager.GPS_PROVIDER, 49.9))
        assertEquals(49.9, pending.get(5, TimeUnit.SECONDS)!!.latitude, 0.0)
    }

    @Test
    fun countryCodesOfTheGeocodedAddresses() {
        val geocoder = Geocoder(context)
        // The second address has no country code, so only "UA" is expected.
        shadowOf(geocoder).setFromLocation(listOf(Address(Locale.UK).apply { countryCode = "UA" }, Address(Locale.UK)))
        assertEquals(listOf("UA"), LocationCollector2(context, manager, geocoder).getCountryCodes(50.4, 30.5, 2))
    }

    @Test
    fun lazyResolverTakesTheLoadedSettingsOrTheFallback() {
        val fallback = LocationRequest(false, 0, 0, 0, false, 0, 0, 0, false, false, 0, 0, false, false)
        // The settings JSON names only TertiaryEnabledKey; every other setting is left unnamed.
        val json = """{"${JsonKeys.PlatformKey.getName()}":"p","${JsonKeys.SettingsKey.getName()}":{"${JsonKeys.TertiaryEnabledKey.getName()}":true}}"""
        fun resolve(stored: Outcome<*, *>) = LazyCallResolver(Unit, object : Requester {
            // send returns the stored outcome and asserts that it is asked for the Slot04 id.
            override fun send(message: String) = stored.also { assertEquals(DecoderSlot.Slot04.id(), message) }
            override fun sendWithPayload(payload: ByteArray, message: String) = stored
        }, JsonResponseParser(ClientFactoryLambda()), fallback, DecoderSlot.Slot04).getLocationRequest()
        // Encrypting the JSON with ClientFactoryLambda gives bytes the parser can read, and the
        // loaded settings report isAllowed true.
        assertTrue(resolve(SuccessResult(ClientFactoryLambda().encrypt(json.toByteArray()))).isAllowed())
        // Two bytes fail to parse, so the resolver returns the very fallback instance, as
        // assertSame checks; an ErrorResult from the requester does the same.
        assertSame(fallback, resolve(SuccessResult(byteArrayOf(1, 2))))
        assertSame(fallback, resolve(ErrorResult(Requester.ThreadIdSource.CachedThreadId)))
    }
}
