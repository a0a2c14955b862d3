/*
 * Pins how result mappers turn a SuccessResult or ErrorResult into a Signal: which subclass, which
 * status code and which value ends up in its JSON. The parts helper reduces each Signal to class
 * name, status code and value, so most checks compare three-item lists. The codes seen here are 0
 * for success, -1 for a plain error or a missing value, and -2, -3 or -4 for particular exception
 * types, which are matched even when wrapped as a cause. Robolectric supplies the Android services
 * that the telephony, settings and network checks read.
 */
package com.zalmeza.android.fpjs_pro_internal

import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.InetAddress
import java.net.NetworkInterface

@RunWith(RobolectricTestRunner::class)
class SignalMappersTest {

    /**
     * Reads back the class name, the status code under StatusCodeKey and the value under ValueKey.
     * JSONObject.NULL becomes null, so any failure compares as name, code and null.
     */
    private fun Signal<*>.parts(): List<Any?> {
        val json = toJson()
        val value = json.get(StringTable.ValueKey.component9())
        return listOf(this::class.simpleName, json.getInt(StringTable.StatusCodeKey.component9()),
            if (value == JSONObject.NULL) null else value)
    }

    @Test
    fun outcomesMapToSignals() {
        // Success gives status 0 with its value, and an arbitrary exception gives -1.
        assertEquals(listOf("SignalSuccess", 0, 5), IntResultMapper3.toParsedResult(SuccessResult(5)).parts())
        assertEquals(listOf("SignalFailure", -1, null),
            IntResultMapper3.toParsedResult(ErrorResult(Exception())).parts())
        // The cause chain is inspected, so a SourceUnavailableException wrapped in a
        // RuntimeException still gives -2 rather than -1.
        assertEquals(listOf("SignalFailure", -2, null),
            OutcomeMapper.mapOutcome(ErrorResult(RuntimeException(SourceUnavailableException()))).parts())
    }

    @Test
    fun failedChecksReportTheStatusOfTheirError() {
        // A FingerprintException gives -2 whether it is thrown directly or wrapped,
        // StatusException gives -3 and a wrapped ErrorException gives -4. Anything unrecognised,
        // here IllegalStateException, gives -1.
        val codes = listOf(
            FingerprintException(), RuntimeException(FingerprintException()), StatusException(1),
            RuntimeException(ErrorException(2)), IllegalStateException(),
        ).map { (NumberResultMapper.toResult(ErrorResult(it)) as Signal.SignalFailure).status.code }
        assertEquals(listOf(-2, -2, -3, -4, -1), codes)
        // A Double succeeds as a truncated Int: 3.7 becomes 3, not 4.
        assertEquals(listOf("SignalSuccess", 0, 3), NumberResultMapper.toResult(SuccessResult(3.7)).parts())
    }

    @Test
    fun missingOrEmptyValuesBecomeFailures() {
        // A null Boolean and an empty list both count as missing, giving status -1 rather than a
        // success with an empty value.
        assertEquals(listOf("SignalFailure", -1, null), BooleanResultFactory.fromBoolean(null).parts())
        assertEquals(listOf("SignalFailure", -1, null), ListResultFactory.createResult(emptyList<Any>()).parts())
        // Equality with a hand-built SignalSuccess of the same name shows that a present Boolean
        // keeps both the name and the value.
        assertEquals(Signal.SignalSuccess(BooleanResultFactory.fromBoolean(true).name, true),
            BooleanResultFactory.fromBoolean(true))
    }

    @Test
    fun verdictsAndCameraMaps() {
        // The with block brings the toVerdict extension into scope. A success carrying null still
        // fails with -1, while a FingerprintException error gives -2.
        with(ResultVerdictMapper) {
            assertEquals(listOf("SignalSuccess", 0, true), SuccessResult(true).toVerdict().parts())
            assertEquals(listOf("SignalFailure", -1, null), SuccessResult(null).toVerdict().parts())
            assertEquals(listOf("SignalFailure", -2, null), ErrorResult(FingerprintException()).toVerdict().parts())
        }
        // Outcome objects can themselves be errors: UnknownOutcome maps to -2 and DefaultOutcome
        // to -1. Index 1 of parts is the status code.
        assertEquals(listOf(-2, -1), listOf(AudioModeProvider.Outcome.UnknownOutcome, AudioModeProvider.Outcome.DefaultOutcome)
            .map { AudioModeResultMapper.toVerdict(ErrorResult(it)).parts()[1] })
        // The map's values follow the CameraInfo constructor order.
        assertEquals(listOf("0", "back", "90"), (SignalsMapper(CameraInfo("0", "back", "90")) as Map<*, *>).values.toList())
    }

    @Test
    fun telephonyFactoryMarksMissingTelephonyUnavailable() {
        // A Long success is stored as the Int 7, since the list only matches an Int.
        assertEquals(listOf("SignalSuccess", 0, 7), IntSignalFactory.toSignal(SuccessResult(7L)).parts())
        // TelephonyUnavailableException, thrown directly or as a cause, gives -2, and any other
        // error gives -1.
        assertEquals(listOf(-2, -2, -1), listOf(TelephonyUnavailableException(),
            RuntimeException(TelephonyUnavailableException()), IllegalStateException())
            .map { IntSignalFactory.toSignal(ErrorResult(it)).parts()[1] })
        // A null Long is a failure, not a success holding null.
        assertEquals(listOf("SignalFailure", -1, null), NullableLongMapper.toResult(null).parts())
        // An AnchorSlot input maps to TelephonyManager.DATA_CONNECTED.
        assertEquals(listOf("SignalSuccess", 0, android.telephony.TelephonyManager.DATA_CONNECTED),
            DataStateResultMapper.mapHardCheckInput(SuccessResult(StateHolders.AnchorSlot)).parts())
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        // Setting the shadow's phone type gives PhoneTypeProvider a known answer. runCatching plus
        // toOutcome turns its call into the outcome that PendingResultMapper takes.
        org.robolectric.Shadows.shadowOf(app.getSystemService(android.telephony.TelephonyManager::class.java))
            .setPhoneType(android.telephony.TelephonyManager.PHONE_TYPE_CDMA)
        assertEquals(listOf("SignalSuccess", 0, android.telephony.TelephonyManager.PHONE_TYPE_CDMA),
            PendingResultMapper.mapPendingOutcome(runCatching { PhoneTypeProvider(ContextHolder(app))() }.toOutcome()).parts())
    }

    /**
     * Used for signals whose value is a JSON array of objects. Each object becomes a key-to-value
     * map, so a whole entry can be compared with mapOf.
     */
    private fun Signal<*>.maps(): List<Map<String, Any?>> {
        val list = toJson().getJSONArray(StringTable.ValueKey.component9())
        return (0 until list.length()).map { i -> list.getJSONObject(i).let { o -> o.keys().asSequence().associateWith { o.get(it) } } }
    }

    @Test
    fun interfacesAndCellsBecomeListsOfMaps() {
        // Reads the machine's real interfaces, so this check needs an interface named lo. Map
        // equality also means each interface entry holds exactly those two keys.
        val interfaces = NetworkInterfacesResultMapper.toParsedResult(NetworkInterfacesProvider().collectInterfaces()).maps()
        assertTrue(mapOf(SignalKeys.InterfaceNameKey.value() to "lo", SignalKeys.InterfaceUpKey.value() to true) in interfaces)
        // Four constructor arguments are null and their keys are absent from the expected map.
        // Absent values are left out rather than written as null, and the other 11 fields each get
        // their own key.
        val cell = NetworkCellInfo(CellType.LTE, true, null, 5L, 3, -90, "310", "260", 7, 9L, 1, 2, null, null, null)
        assertEquals(listOf(mapOf("v6_2" to "LTE", "X2_2" to true, "B6_2" to 3, "t" to -90, "Y1_2" to 5L, "O2_2" to "310",
            "R6_2" to "260", "W2_2" to 7, "c7_2" to 9L, "R2_2" to 1, "a2_2" to 2)),
            CellInfoResultMapper.mapResult(SuccessResult(listOf(cell))).maps())
        // The cell reader's own failures: no native source, no location grant.
        assertEquals(listOf(-2, -4, -1), listOf(FingerprintException(), RuntimeException(MissingPermissionException()), Exception())
            .map { CellInfoResultMapper.mapResult(ErrorResult(it)).parts()[1] })
        // A String success passes through unchanged.
        assertEquals(listOf("SignalSuccess", 0, "x"), ResultConverter3.convert(SuccessResult("x")).parts())
        // Success gives status 0 with the Int, and any error gives -1.
        assertEquals(listOf(listOf("SignalSuccess", 0, -85), listOf("SignalFailure", -1, null)),
            listOf(SuccessResult(-85), ErrorResult(Exception())).map { ResultConverter.toResult(it).parts() })
    }

    @Test
    fun stringSignalsReadTheIdReadersAndEmptyForNone() {
        // Stores ANDROID_ID in Robolectric's secure settings so the second reader has something to
        // return.
        val resolver = org.robolectric.RuntimeEnvironment.getApplication().contentResolver
        android.provider.Settings.Secure.putString(resolver, android.provider.Settings.Secure.ANDROID_ID, "a1b2")
        // The provider URI is hidden text, so the first reader finds no provider here.
        val signals = DeviceInfoProvider2.createBasicDeviceInfo(org.robolectric.RuntimeEnvironment.getApplication())
        // A reader that finds nothing yields an empty string, not null. Only secondary carries the
        // stored ANDROID_ID.
        assertEquals(listOf("", "a1b2", ""), listOf(signals.primary, signals.secondary, signals.tertiary))
    }

    @Test
    fun readingsWithoutALevelAreUnavailable() {
        // An Available level is truncated, so 3.9 becomes 3. An Available reading with a null
        // level gives -2, unlike the -1 of a plain error.
        assertEquals(listOf(listOf("SignalSuccess", 0, 3), listOf("SignalFailure", -2, null), listOf("SignalFailure", -1, null)),
            listOf(SuccessResult(SignalReading.Available(3.9)), SuccessResult(SignalReading.Available(null)), ErrorResult(Exception()))
                .map { AnalysisResultMapper.map(it).parts() })
        // A Metric success reports the number it wraps.
        assertEquals(listOf("SignalSuccess", 0, 7), TypedResultMapper.mapTypedResult(SuccessResult(MetricProvider.Metric(7))).parts())
    }

    @Test
    fun networkInterfacesMapToOneMapOfTheirThreeFieldsEach() {
        // Takes the three JSON keys from the SignalSource entries, so the test never spells them
        // itself.
        val fields = listOf(SignalSource.PROPERTY_FIRST_FIELD, SignalSource.PROPERTY_SECOND_FIELD, SignalSource.PROPERTY_THIRD_FIELD)
            .map { it.instance.markerValue }
        // Uses the machine's real interfaces. Index 2 of parts is the raw JSONArray value.
        val entries = DeviceInfoCollector.toResult(NetworkInterfaceCollector().fetchInterfaces()).parts()[2] as JSONArray
        val loopback = (0 until entries.length()).map { entries.getJSONObject(it) }
            .single { "127.0.0.1" in it.getJSONArray(fields[1]).toString() }
        assertEquals(NetworkInterface.getByInetAddress(InetAddress.getByName("127.0.0.1")).name, loopback.get(fields[0]))
        assertTrue(loopback.get(fields[2]) is JSONArray)
        // The FailureMarker outcome gives -1.
        assertEquals(listOf("SignalFailure", -1, null),
            DeviceInfoCollector.toResult(ErrorResult(NetworkInterfaceCollector.ProbeOutcome.FailureMarker)).parts())
    }
}
