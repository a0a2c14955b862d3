/*
 * Checks the device readers, providers and collectors under Robolectric by planting values in
 * shadows of the battery, telephony, sensor, camera, user, connectivity, input and DRM services,
 * then comparing each reader's result with what was planted. Many tests also cover the failure
 * side, where a missing service, a missing permission or a DataSource without its native library
 * must give a specific exception or coded status. The dispatch calls pick components and signal
 * mappers by selector numbers. The samplers are expected to keep their first reading, so some
 * results depend on which calls ran earlier in the process.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.Manifest
import android.app.ActivityManager
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.hardware.Camera
import android.hardware.Sensor
import android.hardware.SensorManager
import android.hardware.input.InputManager
import android.location.Location
import android.media.MediaDrm
import android.net.ConnectivityManager
import android.os.BatteryManager
import android.os.Build
import android.os.Environment
import android.os.Process
import android.os.SystemClock
import android.os.UserHandle
import android.os.UserManager
import android.provider.Settings
import android.telecom.TelecomManager
import android.telephony.TelephonyManager
import com.zalmeza.android.fpjs_pro.raw_signal_providers.file_timestamps.FileTimestamps
import com.zalmeza.android.fpjs_pro.tools.threading.SafeWithTimeoutProContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowCamera
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowInputDevice
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration
import java.util.LinkedList
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.Callable
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors

// A DRM module whose device unique id is the bytes 1, 2, 3.
@Implements(MediaDrm::class)
class UniqueIdDrmShadow {
    /**
     * Ignores the property name asked for, so every byte-array property of the module returns the
     * same three bytes while the shadow is active.
     */
    @Implementation
    fun getPropertyByteArray(name: String): ByteArray = byteArrayOf(1, 2, 3)
}

@RunWith(RobolectricTestRunner::class)
class DeviceReadersTest {
    /**
     * The Robolectric application; permissions granted on it through shadowOf stay granted until
     * the test ends, which later calls in the same test rely on.
     */
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Unchecked cast: the caller's type argument picks the manager class, and a wrong one fails
     * only where the value is used.
     */
    private fun <T> service(name: String) = app.getSystemService(name) as T

    /**
     * Returns what the block threw, or null when it returned normally, so the assertions can check
     * the exception's type.
     */
    private fun fails(block: () -> Any?): Throwable? = runCatching(block).exceptionOrNull()

    @Test
    fun batteryReadersReadTheStickyIntentAndTheManager() {
        // No battery broadcast yet: the intent readers fail instead of returning -1.
        assertTrue(fails { BatteryLevelReader(AppContext(app))() } is IllegalStateException)
        // Level 37 on a scale of 50 gives 37 * 100 / 50 = 74, the first expected value, while the
        // temperature 251 comes back unscaled.
        app.sendStickyBroadcast(
            Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 37)
                .putExtra(BatteryManager.EXTRA_SCALE, 50).putExtra(BatteryManager.EXTRA_TEMPERATURE, 251)
                .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD)
                .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_USB)
                .putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion")
        )
        // The charge counter is read from the BatteryManager property, not from the sticky intent,
        // so it is planted separately.
        shadowOf(service<BatteryManager>(Context.BATTERY_SERVICE))
            .setIntProperty(BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER, 1234)
        val owner = AppContext(app)
        assertEquals(
            listOf(74, 251, BatteryManager.BATTERY_HEALTH_GOOD, 1234, BatteryManager.BATTERY_PLUGGED_USB, "Li-ion"),
            listOf(BatteryLevelReader(owner)(), TemperatureReader(owner)(), HealthProvider(owner)(), ChargeCounterLambda(owner)(),
                PluggedStateLambda(owner)(), TechnologyReader(owner)())
        )
        // CURRENT_NOW was never set, so the manager reports it unsupported.
        assertTrue(fails { CurrentNowReader(owner)() } is IllegalStateException)
    }

    @Test
    fun telephonyReadersReadTheTelephonyManagerAndNoManagerIsCoded() {
        // Network and SIM country get different values, so a reader that read the other one would
        // fail the comparison.
        shadowOf(service<TelephonyManager>(Context.TELEPHONY_SERVICE)).apply {
            setSimState(TelephonyManager.SIM_STATE_READY)
            setSimOperator("26201")
            setNetworkCountryIso("de")
            setSimCountryIso("at")
            setPhoneType(TelephonyManager.PHONE_TYPE_GSM)
            setDataState(TelephonyManager.DATA_CONNECTED)
        }
        val holder = ContextHolder(app)
        // The phone type comes back as PhoneType.Gsm and DATA_CONNECTED as
        // StateHolders.AnchorSlot, not as the raw TelephonyManager constants.
        assertEquals(
            listOf(TelephonyManager.SIM_STATE_READY, "26201", "de", "at", PhoneType.Gsm, StateHolders.AnchorSlot),
            listOf(SimStateProvider(holder)(), SimOperatorProvider(holder)(), NetworkCountryProvider(holder)(),
                SimCountryLambda(holder)(), PhoneTypeProvider(holder)(), DataStateLambda(holder)())
        )
        // Only the telephony lookup returns null while other services still resolve, so the
        // failures below come from the missing TelephonyManager alone.
        val noTelephony = object : ContextWrapper(app) {
            override fun getSystemService(name: String): Any? =
                if (name == Context.TELEPHONY_SERVICE) null else super.getSystemService(name)
        }
        // With no manager the providers throw TelephonyUnavailableException instead of returning a
        // default.
        assertTrue(fails { SimStateProvider(ContextHolder(noTelephony))() } is TelephonyUnavailableException)
        assertTrue(fails { SimOperatorProvider(ContextHolder(noTelephony))() } is TelephonyUnavailableException)
    }

    @Test
    fun nativeReadersFailCodedWithoutTheNativeLibrary() {
        // This DataSource has no native library loaded in the JVM, so each native reader below
        // throws FingerprintException.
        val native = DataSource()
        assertTrue(fails { SelinuxStatusReader(SelinuxStatusSource(native))() } is FingerprintException)
        assertTrue(fails { InterfaceNameFetcher(InterfaceNameSource(native))() } is FingerprintException)
        // The location grant is checked before the native library.
        assertTrue(fails { CellInfoFetcher(CellInfoSource(app, native))() } is MissingPermissionException)
        // After the grant the same call passes the permission check and fails on the native source
        // instead.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        assertTrue(fails { CellInfoFetcher(CellInfoSource(app, native))() } is FingerprintException)
        assertTrue(fails { SupportCheck(DeviceInfoCollector2(native, app))() } is FingerprintException)
        assertTrue(fails { ByteListLoader(ByteListProvider(native))() } is FingerprintException)
        assertTrue(fails { FeatureAvailabilityCheck(DeviceInfoCollector2(native, app))() } is FingerprintException)
    }

    @Test
    fun contentProviderReadMapsToItsCodedFailure() {
        // Keeps only the status of the mapped failure; the cast fails the test with
        // ClassCastException if the mapping succeeded.
        val status = { reader: ContentProviderReader ->
            (AccessResultMapper.mapAccessOutcome(reader.fetchDigest()) as Signal.SignalFailure).status
        }
        // No resolver, then a resolver that has no provider for the query (a null cursor).
        assertEquals(StatusCode.CodedStatus.Unavailable, status(ContentProviderReader(null)))
        assertEquals(StatusCode.CodedStatus.Unspecified, status(ContentProviderReader(app.contentResolver)))
    }

    @Test
    fun timestampResolverHandsOnTheCommandFailure() {
        // The command's name is hidden, so running it fails and its ErrorResult comes back.
        assertTrue(TimestampResolver(FileTimestampCollector()).resolve("/") is ErrorResult<*>)
    }

    @Test
    fun screenReadersReadTheDisplayMetrics() {
        // The expected values come from the same DisplayMetrics, so the test holds for any
        // configured screen size.
        val metrics = app.resources.displayMetrics
        val reader = DisplayMetricsReader(app)
        assertEquals(listOf<Any>(metrics.widthPixels, metrics.density), listOf<Any>(ScreenWidthLoader(reader)(), ScreenDensityLoader(reader)()))
    }

    @Test
    fun callStateNeedsThePhoneStateGrantAndATelecomManager() {
        val telecom = service<TelecomManager>(Context.TELECOM_SERVICE)
        shadowOf(telecom).setIsInCall(true)
        // A call is in progress, yet without READ_PHONE_STATE the check reports PermissionDenied
        // rather than the call state.
        assertEquals(ErrorResult(CallStateProvider.CallStatus.PermissionDenied), CallStateProvider(app, telecom).checkCallState())
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        assertEquals(SuccessResult(true), CallStateProvider(app, telecom).checkCallState())
        // With the grant already in place, a null TelecomManager gives Unavailable.
        assertEquals(ErrorResult(CallStateProvider.CallStatus.Unavailable), CallStateProvider(app, null).checkCallState())
    }

    @Test
    fun guardedHardwareListsReadTheServicesAndFallBackWhenOneIsMissing() {
        val sensors = service<SensorManager>(Context.SENSOR_SERVICE)
        // One accelerometer gives one entry, and a null SensorManager gives an empty list instead
        // of throwing.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
        assertEquals(1, SensorInfoProvider(sensors).entries.size)
        assertEquals(emptyList<StringPair>(), SensorInfoProvider(null).entries)

        // CameraInfoProvider reports id, facing and orientation as strings, so front and 270 come
        // back as "front" and "270".
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_FRONT; orientation = 270 })
        assertEquals(listOf(CameraInfo("0", "front", "270")), CameraInfoProvider().queryCameras())

        val activityManager = service<ActivityManager>(Context.ACTIVITY_SERVICE)
        assertEquals(activityManager.deviceConfigurationInfo.glEsVersion, GlEsVersionProvider(activityManager).glEsVersion())
        // A null ActivityManager gives an empty version string instead of throwing.
        assertEquals("", GlEsVersionProvider(null).glEsVersion())
        // Only availMem is planted; readMemoryInfoSafely wraps the filled MemoryInfo in a
        // SuccessResult.
        shadowOf(activityManager).setMemoryInfo(ActivityManager.MemoryInfo().apply { availMem = 4096L })
        val memory = MemoryInfoProvider(app).readMemoryInfoSafely()
        assertEquals(4096L, (memory as SuccessResult).value.availMem)
    }

    @Test
    fun autoTimeZoneSettingAndBuildInfoAreRead() {
        // The reader returns the raw setting, so the 1 written here comes back unchanged.
        Settings.Global.putInt(app.contentResolver, Settings.Global.AUTO_TIME_ZONE, 1)
        assertEquals(1, AutoTimeZoneReader(TimeZoneProbe(app))())
        // SDK 35 has no full "major.minor" SDK version.
        assertEquals(AndroidVersionInfo.BuildInfo(Build.VERSION.RELEASE, 35, null), BuildInfoProvider())
    }

    @Test
    fun networkInterfacesAndAvailability() {
        val interfaces = (NetworkInterfaceCollector().fetchInterfaces() as SuccessResult).value
        assertTrue(interfaces.any { "127.0.0.1" in it.ipv4Addresses })
        // Without ACCESS_NETWORK_STATE both VPN checks give a Denied error instead of throwing.
        val denied = ErrorResult(StatusCode.CodedStatus.Denied)
        assertEquals(listOf(denied, denied), listOf(ActiveNetworkVpnCheck(ContextHolder(app))(), AllNetworksVpnCheck(ContextHolder(app))()))
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE)
        // Robolectric's default network is not a VPN.
        assertEquals(listOf(SuccessResult(false), SuccessResult(false)), listOf(ActiveNetworkVpnCheck(ContextHolder(app))(), AllNetworksVpnCheck(ContextHolder(app))()))
        val connectivity = service<ConnectivityManager>(Context.CONNECTIVITY_SERVICE)
        assertTrue(NetworkChecker.isAvailable(connectivity))
        // Both the inactive default network and the emptied network list are set before
        // availability is expected to turn false.
        shadowOf(connectivity).setDefaultNetworkActive(false)
        shadowOf(connectivity).clearAllNetworks()
        assertFalse(NetworkChecker.isAvailable(connectivity))
    }

    @Test
    fun permissionsLoaderPairsRequestedPermissionsWithFlags() {
        val app = RuntimeEnvironment.getApplication()
        val loaded = PermissionsLoader(app.packageManager, app.packageName).loadPermissions() as SuccessResult
        // The result is keyed by requested permission name, each paired with its flags.
        assertTrue(Manifest.permission.READ_PHONE_STATE in loaded.value.keys)
        // Without a PackageManager the loader fails with ErrorResult(Unit), which carries no
        // detail.
        assertEquals(ErrorResult(Unit), PermissionsLoader(null, app.packageName).loadPermissions())
    }

    @Test
    fun sensorSourceReadsTheSentEventValuesOfEnabledSensors() {
        val sensors = service<SensorManager>(Context.SENSOR_SERVICE)
        // Only the on switch differs between the default and override settings built here, so the
        // last assertion isolates its effect.
        fun settings(on: Boolean) = LocationRequest(on, 5000L, 2, 0, on, 5000L, 1, 0, false, false, 0L, 0, false, false)
        val factory = SensorSourceFactory(sensors, settings(true))
        val empty = listOf(emptyList<Any>(), emptyList<Any>())
        // No sensor, or no SensorManager at all, gives two empty lists.
        assertEquals(empty, factory.createSensorSource().pair.let { listOf(it.first, it.second) })
        assertEquals(empty, SensorSourceFactory(null, settings(true)).createSensorSource().pair.let { listOf(it.first, it.second) })
        val accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)
        shadowOf(sensors).addSensor(accelerometer)
        // The read waits for sensor events, so it runs on its own thread while this thread sends
        // them.
        val read = Executors.newSingleThreadExecutor().submit(Callable { factory.createSensorSource().pair })
        var waited = 0
        // Polls every 10 ms, for about 4 s at most, until the reader has registered its listener,
        // since events sent earlier would reach no one.
        while (shadowOf(sensors).listeners.isEmpty() && waited++ < 400) Thread.sleep(10)
        // Two identical events give two value lists of 1, 2 and 3 in the first list of the pair.
        repeat(2) { shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, floatArrayOf(1f, 2f, 3f)).build()) }
        assertEquals(listOf(listOf(1f, 2f, 3f), listOf(1f, 2f, 3f)), read.get().first)
        // The override settings (reads off) replace the default ones.
        assertEquals(empty, factory.setOverrideSource(settings(false)).createSensorSource().pair.let { listOf(it.first, it.second) })
    }

    @Test
    fun fullDeviceInfoGathersTheReadersValues() {
        val activityManager = service<ActivityManager>(Context.ACTIVITY_SERVICE)
        // Total memory 8192 is what selector 0's LongSupplier returns below.
        shadowOf(activityManager).setMemoryInfo(ActivityManager.MemoryInfo().apply { totalMem = 8192L })
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        // Root 100 blocks plus external cache 50 blocks give the 150 blocks times BLOCK_SIZE
        // expected from selector 2.
        ShadowStatFs.registerStats(Environment.getRootDirectory(), 100, 10, 10)
        ShadowStatFs.registerStats(app.externalCacheDir!!, 50, 5, 5)
        shadowOf(service<SensorManager>(Context.SENSOR_SERVICE)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE))
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_BACK; orientation = 90 })
        val info = DeviceInfoProvider2.createFullDeviceInfo(app)
        // The getters' parity checks pass in this order from the counters' start; selector 0 is the default case.
        val args = arrayOf<Any?>(info)
        // systemInfo, localeInfo, networkInfo and storageInfo give, in that order, the
        // manufacturer, the model, the camera list and the GL ES version; selector 3's list holds
        // one element here.
        assertEquals(
            listOf(Build.MANUFACTURER, Build.MODEL, listOf(CameraInfo("0", "back", "90")),
                activityManager.deviceConfigurationInfo.glEsVersion, 8192L, 150L * ShadowStatFs.BLOCK_SIZE, 1),
            listOf(info.systemInfo.compute(), info.localeInfo.compute(), info.networkInfo.compute(), info.storageInfo.compute(),
                (FingerprintComponents.dispatchComponent(0, 0, 0, 0, 0, 0, args) as LongSupplier).compute(),
                (FingerprintComponents.dispatchComponent(0, 2, 0, 0, 0, 0, args) as LongValueSupplier).compute(),
                (FingerprintComponents.dispatchComponent(0, 3, 0, 0, 0, 0, args) as TypedListSupplier).compute().size)
        )
    }

    @Test
    fun userStateAndDataDirAreReadAndAMissingManagerGivesTheEmptyDefault() {
        val users = service<UserManager>(Context.USER_SERVICE)
        // A managed-profile, non-system user with one added profile, read back below as the
        // profile count and the flags true and false.
        shadowOf(users).apply { setManagedProfile(true); setIsSystemUser(false); addUserProfile(UserHandle.of(10)) }
        val info = UserStateReader(users).processInfo()
        assertEquals(listOf<Any?>(users.userProfiles.size, true, false), listOf(info.processCount, info.debuggable, info.rooted))
        val none = UserStateReader(null).processInfo()
        // A null UserManager leaves all three fields null.
        assertEquals(listOf<Any?>(null, null, null), listOf(none.processCount, none.debuggable, none.rooted))
        // An unknown package or no package manager gives the fallback with no directory.
        assertEquals(listOf(app.applicationInfo.dataDir, null, null), listOf(AppInfoReader(app.packageManager).resolve(app.packageName).second,
            AppInfoReader(app.packageManager).resolve("no.such.pkg").second, AppInfoReader(null).resolve(app.packageName).second))
    }

    @Test
    fun localeAndTimeZoneFollowTheProcessDefaults() {
        // The default time zone is put back in finally so later tests see the original zone.
        Locale.setDefault(Locale.forLanguageTag("de-AT"))
        val zone = TimeZone.getDefault()
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"))
        try {
            // The locale tag is read through the guarded runner.
            assertEquals(listOf("de-AT", "Asia/Tokyo"), listOf(ProcessInfo2.getReflectedString(), TimeZoneIdProvider(SafeWithTimeoutProContext(0L))))
        } finally {
            TimeZone.setDefault(zone)
        }
        // SDK 35 does not declare SDK_INT_FULL.
        assertNull(PlatformVersion.shortVersion())
    }

    @Test
    fun inputDevicesCountsAndCpuPairsBecomeSignals() {
        val pad = ShadowInputDevice.makeInputDeviceNamed("pad")
        // The vendor id 1118 is read back as the string "1118" under the vendor key.
        shadowOf(pad).setVendorId(1118)
        shadowOf(service<InputManager>(Context.INPUT_SERVICE)).addInputDevice(pad)
        // One component array serves every dispatch call below, so all of them read the same
        // device info.
        val components = arrayOf<Any?>(DeviceInfoProvider2.createFullDeviceInfo(app))
        // Component selector 4 lists the input devices; signal selector 2 maps each to its vendor and name.
        val devices = dispatchSignal(0, 0, 0, 2, 0, 0, arrayOf(FingerprintComponents.dispatchComponent(0, 4, 0, 0, 0, 0, components)))
        assertEquals(Signal.SignalSuccess(SignalKeys.ListSupplierKey.decode(),
            listOf(mapOf(EncodedStrings.VendorKey.instance.decode() to "1118", EncodedStrings.NameKey.instance.decode() to "pad"))), devices)
        val count = SignalKeys.IntegerSupplierKey.decode()
        // Component selector 1 wraps the placeholder's count 0, which is a failure.
        assertEquals(listOf(Signal.SignalSuccess(count, 3), Signal.SignalFailure(count, null, StatusCode.CodedStatus.Unspecified)),
            listOf(resolveIntegerSupplier(IntegerSupplier(3)),
                resolveIntegerSupplier(FingerprintComponents.dispatchComponent(0, 1, 0, 0, 0, 0, components) as IntegerSupplier)))
        // The first list holds the summary pairs and the second one pair list per processor, two
        // processors here.
        val cpu = CpuInfoSource(CpuData(listOf("Processor" to "AArch64", "Hardware" to "qcom"),
            listOf(listOf("processor" to "0", "BogoMIPS" to "38.40", "Features" to "fp"), listOf("processor" to "1", "" to "x", "Features" to "fp"))))
        val cpuKey = SignalKeys.CpuInfoSourceKey.decode()
        // "processor" leaves the common pairs, BogoMIPS and unnamed pairs leave each processor's; the pairs all processors share are listed once.
        assertEquals(Signal.SignalSuccess(cpuKey, mapOf(SignalKeys.CpuDataSummaryKey.decode() to mapOf("Hardware" to "qcom"),
            SignalKeys.CpuDataCommonKey.decode() to mapOf("Features" to "fp"),
            SignalKeys.CpuDataGroupsKey.decode() to listOf(mapOf("processor" to "0"), mapOf("processor" to "1")))), resolveCpuInfoSource(cpu))
        // The components' own appInfo source maps to the same Unspecified failure as the zero
        // count above.
        assertEquals(Signal.SignalFailure(cpuKey, null, StatusCode.CodedStatus.Unspecified),
            resolveCpuInfoSource((components[0] as FingerprintComponents).appInfo))
    }

    @Test
    fun fileTimestampsNeedTheNativeSourceAndCompareByTheirThreeTimes() {
        // A DataSource without its native library gives an ErrorResult whose error is
        // SourceUnavailableException, not a thrown exception.
        assertTrue((FileTimestampsCollector(DataSource()).collectTimestamps() as ErrorResult<*>).error is SourceUnavailableException)
        val stamps = FileTimestamps(1, 2, 3)
        // The hash is 31 * (31 * 1 + 2) + 3.
        assertEquals(listOf<Any>(true, false, false, false, 1026), listOf(stamps == FileTimestamps(1, 2, 3), stamps == FileTimestamps(0, 2, 3),
            stamps == FileTimestamps(1, 0, 3), stamps == FileTimestamps(1, 2, 0), stamps.hashCode()))
    }

    @Test
    fun locationIsHandedOnAndANullSensorEventOnlyCountsDown() {
        val received = mutableListOf<Any?>()
        val location = Location("gps")
        // The location reaches the callback as passed, exactly once.
        IntProvider(ResultCallback { received += it })(location)
        val latch = CountDownLatch(2)
        val values = LinkedList<Any>()
        // A null event counts the latch down from 2 to 1 and adds nothing to the values.
        SensorDataCollector.SensorValueListener(latch, values).onSensorChanged(null)
        assertEquals(listOf(listOf<Any?>(location), 1L, 0), listOf(received, latch.count, values.size))
    }

    @Test
    @Config(shadows = [UniqueIdDrmShadow::class])
    fun mediaDrmIdIsTheSha256OfTheUniqueId() {
        // Read twice, so the parity guards run again from their moved state.
        assertEquals(List(2) { "039058c6f2c0cb492c533b0a4d14ef77cc0f78abccced5287d84a1a2011cfb81" },
            List(2) { DeviceInfoProvider2.createBasicDeviceInfo(app).tertiary })
    }

    @Test
    fun samplersReadTheirSourceOnceAndThenKeepTheValue() {
        // Each sampler keeps its first reading, so a second sample after the clock moves must
        // return the same list.
        val sample = {
            listOf(TimestampSource2.currentTimestamp(), SensorDataCollector.SensorValueListener.currentTimestamp(), ProcessInfo.getPid(),
                ProcessInfo.getUid(), ProcessInfo2.getUid(), DataDirLoader.sampleMemory(), MemorySnapshot.getTotalMemory(), IntProvider.nextRandomSeed())
        }
        val first = sample()
        // Only the first six are checked against live sources; the total memory and random seed
        // samples are compared only between the two calls.
        assertEquals(listOf(SystemClock.uptimeMillis().toInt(), SystemClock.elapsedRealtime().toInt(), Process.myPid(), Process.myUid(),
            Process.myUid(), Runtime.getRuntime().maxMemory().toInt()), first.take(6))
        // Five seconds later the clocks read differently, so equality shows the values were kept
        // rather than read again.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5))
        assertEquals(first, sample())
    }
}
