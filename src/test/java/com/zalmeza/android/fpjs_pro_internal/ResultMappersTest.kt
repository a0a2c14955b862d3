/*
 * Checks the mappers and factories that turn Outcomes, nullable values and sources into Signal
 * objects, comparing each signal's class name, JSON status code and JSON value. Success carries
 * status 0, an unspecified failure -1, and the specific causes below -2 or -3. Grouped tests pass
 * one shared success value and one shared failing ErrorResult to every mapper of a kind, so a
 * mapper added to a group must meet the same expectation. Later tests cover signal equality,
 * signal-name order, location delivery and telephony data states.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.telephony.TelephonyManager
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ResultMappersTest {

    /**
     * Reads the signal back through toJson: value and status are looked up by the keys StringTable
     * holds, and JSONObject.NULL becomes null so every failure compares as listOf(name, -1, null).
     */
    private fun Signal<*>.parts(): List<Any?> {
        val json = toJson()
        val value = json.get(StringTable.ValueKey.component9())
        return listOf(this::class.simpleName, json.getInt(StringTable.StatusCodeKey.component9()),
            if (value == JSONObject.NULL) null else value)
    }

    /** The parts with the value as its JSON text, for values JSON holds as objects or arrays. */
    private fun Signal<*>.shown() = parts().let { listOf(it[0], it[1], it[2].toString()) }

    /**
     * The expected parts of any Unspecified failure.
     */
    private val failed = listOf("SignalFailure", -1, null)
    private val boom = ErrorResult(Exception())

    @Test
    fun numberMappersNarrowToIntAndFailUnspecified() {
        // Each of these mappers narrows a number to Int, so 7.9 comes back as 7, truncated rather
        // than rounded to 8.
        val mappers = listOf<(Outcome<*, *>) -> Signal<*>>(ResultMapper6::mapOutcome, ResultMapper11::mapToResult,
            IntFallbackSignalFactory::toSignal, IntResultMapper::mapResult, IntResultMapper2::mapIntResult,
            IntResultMapper4::toResult)
        assertEquals(mappers.map { listOf(listOf("SignalSuccess", 0, 7), failed) },
            mappers.map { m -> listOf(m(SuccessResult(7.9)).parts(), m(boom).parts()) })
        // ResultMapper5 is checked on its own with an Int input.
        assertEquals(listOf(listOf("SignalSuccess", 0, 4), failed),
            listOf(SuccessResult(4), boom).map { ResultMapper5.toResult(it).parts() })
    }

    @Test
    fun passThroughMappersKeepTheValueAndFailUnspecified() {
        // The casting lambdas adapt mappers whose parameter fixes its value type to the shared
        // (Outcome<*, *>) -> Signal<*> shape.
        val cases = listOf<Pair<(Outcome<*, *>) -> Signal<*>, Any>>(
            ResultMapper::toResult to 5L, { o: Outcome<*, *> -> @Suppress("UNCHECKED_CAST") LanguageSettingsResultMapper.mapResult(o as Outcome<Boolean, *>) } to true,
            BooleanResultMapper::toResult to false, MapResultMapper::toResult to mapOf("k" to 1),
            { o: Outcome<*, *> -> @Suppress("UNCHECKED_CAST") FloatResultMapper.toParsedResult(o as Outcome<Float, *>) } to 1.5f,
            { o: Outcome<*, *> -> @Suppress("UNCHECKED_CAST") TokenResultMapper.mapResult(o as Outcome<String, Throwable>) } to "t",
            StringFallbackSignalFactory::toSignal to "s",
        )
        // JSONObject.wrap gives the same text the signal produces, for example {"k":1} for the
        // map, so scalars and containers share one expectation.
        val expected = cases.map { (_, v) -> listOf(listOf("SignalSuccess", 0, JSONObject.wrap(v).toString()), failed) }
        assertEquals(expected, cases.map { (m, v) ->
            listOf(m(SuccessResult(v)).shown(), m(boom).parts()) })
        // Duplicate keys keep the last value: entries a=1 then a=2 yield {"a":2}.
        assertEquals(listOf("SignalSuccess", 0, JSONObject(mapOf("a" to 2)).toString()),
            CollectionResultMapper.toResult(SuccessResult(listOf("a" to 1, "a" to 2).map { java.util.AbstractMap.SimpleEntry(it.first, it.second) })).shown())
        // Each of these six mappers answers a failing outcome with the plain Unspecified failure.
        assertEquals(List(6) { failed }, listOf(CollectionResultMapper.toResult(boom), NetworkInterfacesResultMapper.toParsedResult(boom),
            DataStateResultMapper.mapHardCheckInput(boom), PendingResultMapper.mapPendingOutcome(boom), ResultConverter3.convert(boom),
            TypedResultMapper.mapTypedResult(boom)).map { it.parts() })
        assertEquals(listOf("SignalSuccess", 0, JSONObject(mapOf("k" to "v")).toString()),
            MapResultWrapper.wrapMap(mapOf("k" to "v")).shown())
        assertEquals(listOf("SignalSuccess", 0, "[1,2]"),
            ListResultFactory2.wrap(listOf(1, 2)).shown())
    }

    @Test
    fun missingSourcesReportUnavailable() {
        val fingerprint = listOf<(Outcome<*, *>) -> Signal<*>>(ResultMapper2::mapResult, StringSignalFactory::toSignal,
            BooleanResultMapper2::toResult, ListResultMapper2::mapListResult)
        val telephony = listOf<(Outcome<*, *>) -> Signal<*>>(ResultMapper3::fromResult, ErrorResultMapper::mapResult)
        // codes wraps the cause at depth 0, 1 and 2; the -2 status holds for the bare cause and
        // its direct wrapper only, so a cause two levels down is no longer recognised and gives
        // -1.
        fun codes(m: (Outcome<*, *>) -> Signal<*>, e: () -> Throwable) =
            listOf(e(), RuntimeException(e()), Exception(RuntimeException(e()))).map { m(ErrorResult(it)).parts()[1] }
        assertEquals(List(4) { listOf(-2, -2, -1) }, fingerprint.map { codes(it) { FingerprintException() } })
        assertEquals(List(2) { listOf(-2, -2, -1) }, telephony.map { codes(it) { TelephonyUnavailableException() } })
        // Success values pair with mappers in order: the four fingerprint mappers first, then the
        // two telephony ones.
        val values = listOf(mapOf("k" to 1), "s", true, listOf("a"), "x", true)
        assertEquals(values.map { listOf("SignalSuccess", 0, JSONObject.wrap(it).toString()) },
            (fingerprint + telephony).zip(values) { m, v -> m(SuccessResult(v)).shown() })
        // ResultVerdictMapper also finds FingerprintException one cause deep; any other exception
        // is Unspecified.
        assertEquals(listOf(-2, -1), listOf(RuntimeException(FingerprintException()), Exception())
            .map { with(ResultVerdictMapper) { ErrorResult(it).toVerdict() }.parts()[1] })
        assertEquals(listOf(listOf("SignalSuccess", 0, "x"), failed), listOf(SuccessResult("x"), boom).map { OutcomeMapper.mapOutcome(it).parts() })
        // A success without a value is no reading.
        assertEquals(failed, BooleanResultMapper2.toResult(SuccessResult(null)).parts())
    }

    @Test
    fun nullableFactoriesSendNumbersAsTextAndFailOnNothing() {
        // Each of these factories sends a Long as its decimal text, so 42L arrives as the string
        // "42", and null as the Unspecified failure.
        val longs = listOf<(Long?) -> Signal<*>>(LongVerdictMapper::toVerdict, IdResultFactory::wrap, ResultFactory::fromId,
            LongResultFactory::fromLong, ElapsedResultFactory::toResult, LongResultMapper::mapNullableLong,
            ProbeResultFactory::createResult)
        assertEquals(longs.map { listOf(listOf("SignalSuccess", 0, "42"), failed) },
            longs.map { f -> listOf(f(42L).parts(), f(null).parts()) })
        // The Int and Boolean factories keep a JSON number or boolean instead of text.
        assertEquals(listOf(listOf("SignalSuccess", 0, 3), failed), listOf(3, null).map { IntResultFactory.of(it).parts() })
        assertEquals(listOf(listOf("SignalSuccess", 0, false), failed),
            listOf(false, null).map { BooleanVerdictMapper.fromBoolean(it).parts() })
        val texts = listOf<(String?) -> Signal<*>>(ResultFactory3::createResult, NonEmptyStringResultMapper::wrapNonEmpty,
            TextResultFactory::createTextResult)
        // A single space counts as content and is sent unchanged, while the empty string fails
        // like null; the check is for emptiness, not blankness.
        assertEquals(texts.map { listOf(listOf("SignalSuccess", 0, " "), failed, failed) },
            texts.map { f -> listOf(f(" ").parts(), f("").parts(), f(null).parts()) })
    }

    @Test
    fun listsOfStatesEntriesAndLines() {
        // Each state is sent as its code, EmptyState 0 and ErrorState 1, inside a JSON array.
        assertEquals(listOf("SignalSuccess", 0, "[0,1]"), VerdictMapper.mapVerdicts(
            listOf(CollectionState.EmptyState, CollectionState.ErrorState)).shown())
        // Both lists start with EmptyState yet give 0 and 1, so stateCode depends on the list as a
        // whole, not only its first entry.
        assertEquals(listOf(0, 1), listOf(listOf(CollectionState.EmptyState, CollectionState.ErrorState),
            listOf(CollectionState.EmptyState)).map { StateCodes.stateCode(it) })
        // mapNonEmpty sends the second list of the pair and fails when that list is empty,
        // whatever the first holds.
        assertEquals(listOf("SignalSuccess", 0, "[5]"),
            EmptyCheckResultMapper.mapNonEmpty(ListPair(emptyList<Any>(), listOf(5))).shown())
        assertEquals(failed, EmptyCheckResultMapper.mapNonEmpty(ListPair(listOf(5), emptyList<Any>())).parts())
        // A LocationEntry becomes a JSON object whose name and detail keys come from SlotRegistry.
        val entries = SignalListMapper.buildResult(listOf(LocationEntry("gps", 9L))).toJson()
            .getJSONArray(StringTable.ValueKey.component9()).getJSONObject(0)
        assertEquals(listOf("gps", 9L), listOf(entries.get(SlotRegistry.NameKey.instance.definition),
            entries.get(SlotRegistry.DetailKey.instance.definition)))
        // Blank lines inside an entry are dropped and the rest are joined with the mapper's separator.
        val separator = MapperTags.e3_2.g.component9()
        assertEquals(listOf("SignalSuccess", 0, "[\"a${separator}b\",\"c\"]"),
            ResultLinesMapper.mapResult(SuccessResult(listOf("a\n \nb", "c"))).shown())
        // A null line and a failing outcome both give the Unspecified failure.
        assertEquals(listOf(failed, failed), listOf(SuccessResult(listOf(null)), boom).map { ResultLinesMapper.mapResult(it).parts() })
    }

    @Test
    fun callStateFailuresMapToTheirOwnStatus() {
        // PermissionDenied maps to -2 and Unavailable to -3, while Unknown falls back to
        // Unspecified.
        assertEquals(listOf(listOf("SignalSuccess", 0, false), listOf("SignalFailure", -2, null), listOf("SignalFailure", -3, null), failed),
            listOf(SuccessResult(false), ErrorResult(CallStateProvider.CallStatus.PermissionDenied),
                ErrorResult(CallStateProvider.CallStatus.Unavailable), ErrorResult(CallStateProvider.CallStatus.Unknown))
                .map { CallStateResultMapper.toBooleanResult(it).parts() })
    }

    @Test
    fun buildersFailOnMissingOrEmptySourcesAndSendTheRest() {
        // An empty source string fails just like a missing source.
        assertEquals(listOf(listOf("SignalSuccess", 0, "x"), failed, failed),
            listOf(ConstantStringSource("x"), ConstantStringSource(""), null).map { resolveConstantStringSource(it).parts() })
        // The three supplier kinds share one rule: non-empty text is sent, empty text fails.
        assertEquals(listOf(listOf("SignalSuccess", 0, "y"), failed, listOf("SignalSuccess", 0, "z"), failed, listOf("SignalSuccess", 0, "w"), failed),
            listOf(resolveStringSupplier(StringSupplier("y")), resolveStringSupplier(StringSupplier("")),
                resolveTextSupplier(TextSupplier("z")), resolveTextSupplier(TextSupplier("")),
                resolveReflectiveStringDecoder(ReflectiveStringDecoder("w")), resolveReflectiveStringDecoder(ReflectiveStringDecoder("")))
                .map { it.parts() })
    }

    @Test
    fun bucketFallsBackToTheRangeStartWhenTheDigestIsUnavailable() {
        // The digest algorithm's name is hidden text, so no digest runs here.
        assertEquals(10, HashBucketSelector.select(10..15, "k"))
    }

    @Test
    fun locationTaskFeedsTheCallbackOnTheCallbackThread() {
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        val manager = app.getSystemService(android.location.LocationManager::class.java)
        val fix = android.location.Location("gps").apply { latitude = 50.4 }
        org.robolectric.Shadows.shadowOf(manager).setProviderEnabled("gps", true)
        org.robolectric.Shadows.shadowOf(manager).setLastKnownLocation("gps", fix)
        // The callback may run on another thread, so a CompletableFuture carries the value back
        // and get waits at most five seconds.
        val seen = java.util.concurrent.CompletableFuture<Any?>()
        TaskResultHandler(com.google.android.gms.location.LocationServices.getFusedLocationProviderClient(app)).invoke { seen.complete(it) }
        assertEquals(50.4, (seen.get(5, java.util.concurrent.TimeUnit.SECONDS) as android.location.Location).latitude, 0.0)
    }

    @Test
    fun signalsAreEqualByTheirFieldsAndFailuresByStatusToo() {
        val a = Signal.SignalFailure("n", null, StatusCode.CodedStatus.Unspecified)
        val b = Signal.SignalFailure("n", null, StatusCode.CodedStatus.Unspecified)
        // Failures compare by name and status as well as value, and a failure never equals a
        // success of the same name.
        assertEquals(listOf(true, true, false, false, false), listOf(a == b, a.hashCode() == b.hashCode(),
            a == Signal.SignalFailure("n", null, StatusCode.CodedStatus.Unavailable),
            a == Signal.SignalFailure("m", null, StatusCode.CodedStatus.Unspecified), a.equals(Signal.SignalSuccess("n", null))))
        assertEquals(listOf("n", -1), listOf(a.name, a.status.code))
        // Each status equals only itself and hashes apart from the others.
        val statuses = listOf(StatusCode.Success, StatusCode.CodedStatus.Unspecified, StatusCode.CodedStatus.Unavailable,
            StatusCode.CodedStatus.Timeout, StatusCode.CodedStatus.Denied)
        assertEquals(statuses.map { s -> statuses.map { it === s } }, statuses.map { s -> statuses.map { it == s } })
        assertEquals(5, statuses.map { it.hashCode() }.distinct().size)
        val c = Signal.SignalSuccess("n", 1)
        // Successes compare by both name and value.
        assertEquals(listOf(true, true, false, false, false),
            listOf(c == Signal.SignalSuccess("n", 1), c.hashCode() == Signal.SignalSuccess("n", 1).hashCode(),
                c == Signal.SignalSuccess("m", 1), c == Signal.SignalSuccess("n", 2), c.equals(a)))
    }

    @Test
    fun signalNamesFollowTheirKeys() {
        // One name per key, each once, in the order of the keys.
        assertEquals(listOf(true, SignalKey.Variant05.instance.component9(), SignalKey.Holderd12.instance.component9()),
            SignalNameCollector().let { listOf(it.distinct() == it, it.first(), it.last()) })
    }

    @Test
    fun dataStatesComeBackAsTheirTelephonyCodes() {
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        val telephony = org.robolectric.Shadows.shadowOf(app.getSystemService(TelephonyManager::class.java))
        val states = listOf(
            TelephonyManager.DATA_CONNECTING,
            TelephonyManager.DATA_DISCONNECTED, TelephonyManager.DATA_SUSPENDED,
            TelephonyManager.DATA_HANDOVER_IN_PROGRESS, TelephonyManager.DATA_DISCONNECTING,
            TelephonyManager.DATA_UNKNOWN)
        // For each state the lambda's read goes through runCatching and the mapper, and the JSON
        // value must equal the telephony constant set on the shadow.
        assertEquals(states, states.map { state ->
            telephony.setDataState(state)
            DataStateResultMapper.mapHardCheckInput(runCatching { DataStateLambda(ContextHolder(app))() }.toOutcome()).parts()[2]
        })
    }
}
