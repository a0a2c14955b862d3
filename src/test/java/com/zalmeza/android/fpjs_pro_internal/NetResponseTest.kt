/*
 * Robolectric tests follow a request from payload framing to a typed result. Ciphers frame and
 * unframe bodies, and ApiResponseParser turns a body and status code into a SuccessResult or a
 * typed error. ConnectivityRequestExecutor maps transport failures to errors using the shadowed
 * ConnectivityManager. Other tests cover the pieces these paths use: request traces, the
 * certificate chain encoder, Signal mappers, byte codecs, diagnostic message formatting and the
 * trace kept on the current pipeline task. Labels the parser passes to describe appear as
 * bracketed prefixes, which shows the tests which error path ran.
 */
package com.zalmeza.android.fpjs_pro_internal

import com.zalmeza.android.fpjs_pro.ClientTimeout
import com.zalmeza.android.fpjs_pro.NetworkError
import com.zalmeza.android.fpjs_pro.NetworkTimeoutError
import com.zalmeza.android.fpjs_pro.NetworkUnavailableError
import com.zalmeza.android.fpjs_pro.ResponseParseError
import com.zalmeza.android.fpjs_pro.UnknownError
import com.zalmeza.android.fpjs_pro.ZalmeZaProResponse
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NetResponseTest {
    /**
     * Formats a message as "[label] message", so each diagnostic description shows the label the
     * parser picked, such as RCP, NE or UE.
     */
    private val describe = SdkDiagnostics.RequestFunction { message, label, _, _ -> "[$label] $message" }

    /**
     * A null body stays null, and the third ApiResponse argument is always null here.
     */
    private fun parse(body: String?, code: Int?) =
        ApiResponseParser.buildResponse(ApiResponse(body?.toByteArray(), code, null), describe)

    @Test
    fun payloadFramesRoundTripWithAndWithoutCompression() {
        // Twenty repeats give a longer body to frame with and without compression. The loop checks
        // only that the frame length differs and that the round trip restores the bytes.
        val body = """{"requestId":"r1","visitorId":"v1"}""".repeat(20).toByteArray()
        for (cipher in listOf(ClientFactoryLambda(), PayloadCipher(CompressionCodec(), CompressionCodec(), true))) {
            val sent = cipher.encrypt(body)
            assertTrue(sent.size != body.size)
            assertArrayEquals(body, cipher.decrypt(sent))
        }
        // Two bytes cannot be decrypted, and the result is an empty array rather than an
        // exception.
        assertEquals(0, ClientFactoryLambda().decrypt(byteArrayOf(1, 2)).size)
    }

    @Test
    fun bodyBecomesResponseOrTypedError() {
        val ok = parse("""{"requestId":"r1","visitorId":"v1"}""", 200) as SuccessResult<*>
        assertEquals("v1", (ok.value as ZalmeZaProResponse).visitorId)

        // A 200 whose body is not JSON becomes ResponseParseError, flagged with SDK diagnostics
        // and described through describe with the RCP label.
        val unreadable = (parse("<html>bad gateway</html>", 200) as ErrorResult<*>).error
        assertTrue(unreadable is ResponseParseError)
        assertTrue((unreadable as ResponseParseError).hasSdkDiagnostics)
        assertTrue(unreadable.description!!.startsWith("[RCP]"))

        // An error object in the body wins over the bare 429 code: requestId comes from the body,
        // and the error's code becomes the message.
        val server = (parse("""{"requestId":"r2","error":{"code":"TooManyRequests","message":"slow down"}}""", 429)
            as ErrorResult<*>).error as com.zalmeza.android.fpjs_pro.Error
        assertEquals("r2", server.requestId)
        assertEquals("TooManyRequests", server.message)

        // An empty body with 503 becomes a NetworkError that keeps the status code.
        val down = (parse("", 503) as ErrorResult<*>).error as NetworkError
        assertEquals(503, down.statusCode)
        assertEquals("[NE] Network error.", down.description)

        // An empty body with 200 is not treated as a network failure; it becomes UnknownError.
        val empty = (parse("", 200) as ErrorResult<*>).error as UnknownError
        assertTrue(empty.hasSdkDiagnostics && empty.description!!.startsWith("[UE]"))
        // Without a describe function, the same kind of body gives ResponseParseError without SDK
        // diagnostics.
        val plain = (ApiResponseParser.buildResponse(ApiResponse("<html>".toByteArray(), 200, null), null) as ErrorResult<*>).error
        assertTrue(plain is ResponseParseError && !plain.hasSdkDiagnostics)
        // With neither body nor code, the parser still answers NetworkError, carrying the bare
        // description.
        val bare = (ApiResponseParser.buildResponse(ApiResponse(null, null, null), null) as ErrorResult<*>).error
        assertEquals("Network error.", (bare as NetworkError).description)
    }

    @Test
    fun requestLambdaHandsTheSubmittedResultToItsCallbacks() {
        val response = ZalmeZaProResponse("r1", "v1", org.json.JSONObject())
        val seen = mutableListOf<Any>()
        // Both callbacks append to seen, so its order records which callback ran for each client.
        fun run(client: RequestClient) =
            RequestLambda(client, 1000L, 1, mapOf("k" to 1), null, { seen += it }, { seen += it })()
        run(RequestClient { EventSubmitter { _, _, _, _ -> SuccessResult(response) } })
        val offline = NetworkError("down")
        run(RequestClient { EventSubmitter { _, _, _, _ -> ErrorResult(offline) } })
        val broken = IllegalStateException("no config")
        // A client that throws before submitting still reaches a callback, as an UnknownError
        // wrapping the thrown exception.
        run(RequestClient { throw broken })
        assertEquals(listOf(response, offline), seen.take(2))
        assertEquals(broken, (seen[2] as UnknownError).throwable)
    }

    @Test
    fun responseCallbackResumesTheContinuationOnce() {
        val results = mutableListOf<Result<ZalmeZaProResponse>>()
        val continuation = kotlin.coroutines.Continuation<ZalmeZaProResponse>(kotlin.coroutines.EmptyCoroutineContext) {
            results += it
        }
        // The AtomicBoolean starts false; after the first response sets it, the second response is
        // dropped and only one result is recorded.
        val callback = FingerprintResponseCallback(java.util.concurrent.atomic.AtomicBoolean(), continuation)
        val first = ZalmeZaProResponse("r1", "v1", org.json.JSONObject())
        callback(first)
        callback(ZalmeZaProResponse("r2", "v2", org.json.JSONObject()))
        assertEquals(listOf(Result.success(first)), results)
    }

    /**
     * Each test passes its URL as the source's name; the certificate map is fixed and the
     * attributes are empty.
     */
    private fun source(url: String) = object : FingerprintSource {
        override fun extractFromCertificates(cert: CertificateHolder?): MutableMap<Any?, Any?> = mutableMapOf("a" to 1)
        override fun getAttributes(): MutableMap<Any?, Any?> = mutableMapOf()
        override fun getState(): ProcessingState = ProcessingState.Active
        override fun getName(): String = url
    }

    @Test
    fun executorMapsOfflineAndTransportFailuresToErrors() {
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        val cm = app.getSystemService(android.net.ConnectivityManager::class.java)
        // Diagnostics are on, and the executor sees Robolectric's ConnectivityManager, which has
        // an active network until the test clears it.
        val executor = ConnectivityRequestExecutor(HttpTransport.create(DebugLogger(), null), true, cm)
        val opened = mutableListOf<String>()

        // A zero timeout fails as InvalidTimeoutException with a TIMEOUT_CONFIG description, and
        // the open and close callbacks each run once.
        val badTimeout = (executor.execute(source("https://localhost/"), 0, { opened += "open" }, { opened += "close" })
            as ErrorResult<*>).error as NetworkError
        assertTrue(badTimeout.throwable is InvalidTimeoutException)
        assertTrue(badTimeout.description!!.contains("TIMEOUT_CONFIG"))
        assertEquals(listOf("open", "close"), opened)

        // A plain http URL fails with a ClassCastException wrapped in NetworkError.
        val plain = (executor.execute(source("http://localhost/"), null, {}, {}) as ErrorResult<*>).error as NetworkError
        assertTrue(plain.throwable is ClassCastException)

        // With no active network the executor answers NetworkUnavailableError. opened stays at 2
        // entries, so the open callback did not run for this call.
        org.robolectric.Shadows.shadowOf(cm).apply { setActiveNetworkInfo(null); clearAllNetworks() }
        val offline = (executor.execute(source("https://localhost/"), null, { opened += "open" }, {}) as ErrorResult<*>).error
        assertTrue(offline is NetworkUnavailableError && offline.hasSdkDiagnostics)
        assertEquals(2, opened.size)
    }

    @Test
    fun executorErrorsKeepToTheSettingTheTimeoutAndTheNetworkOfTheirMoment() {
        val cm = org.robolectric.RuntimeEnvironment.getApplication().getSystemService(android.net.ConnectivityManager::class.java)
        var failure: Throwable = java.net.ConnectException("Connection refused")
        val service = object : RequestService {
            // Each request moves the simulated clock forward 5 ms and reports whatever failure is
            // set at that moment, so one service serves every case below.
            override fun request(requestData: FingerprintSource, connectTimeoutMs: Int?, readTimeoutMs: Int?, method: () -> Unit, onTimeout: () -> Unit): Response {
                org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofMillis(5))
                return Response(null, null, failure)
            }
        }
        fun run(diagnostics: Boolean, deadline: Int?) =
            (ConnectivityRequestExecutor(service, diagnostics, cm).execute(source("https://localhost/"), deadline, {}, {}) as ErrorResult<*>)
                .error as com.zalmeza.android.fpjs_pro.Error

        // With diagnostics off, the description is the bare text and the failure is kept as the
        // same instance.
        val plain = run(false, null)
        assertTrue(plain is NetworkError && plain.description == "Network error." && plain.throwable === failure)
        assertTrue(run(true, null).description!!.startsWith("[NE-UNKNOWN-"))

        // A SocketTimeoutException as the cause is enough to make the error a NetworkTimeoutError.
        failure = java.io.IOException(java.net.SocketTimeoutException("Read timed out"))
        val timedOut = run(true, null)
        assertTrue(timedOut is NetworkTimeoutError && timedOut.throwable === failure)
        // A 1 ms deadline is shorter than the 5 ms the service advances the clock, and the error
        // becomes ClientTimeout instead.
        assertTrue(run(true, 1) is ClientTimeout)

        // Robolectric's default active network is cellular; the description names it until the
        // networks are cleared.
        assertTrue(run(true, null).description!!.contains("net=cellular"))
        org.robolectric.Shadows.shadowOf(cm).apply { setActiveNetworkInfo(null); clearAllNetworks() }
        val offline = run(true, null)
        assertTrue(offline is NetworkUnavailableError && !offline.description!!.contains("net=cellular"))
    }

    @Test
    fun traceClassifiesTransportFailures() {
        // The URL supplies the host attribute and 500 supplies the to attribute; attributes are
        // read as a name-to-detail map.
        fun kind(stage: RequestStage, e: Throwable) = RequestTrace("https://api.example.test/v1", 500).apply {
            enterPhase(stage)
            fail(e)
        }.getAttributes().associate { it.name to it.detail }
        val tls = kind(RequestStage.CONNECT, javax.net.ssl.SSLHandshakeException("bad cert"))
        // An SSL handshake failure during CONNECT is labelled TLS.
        assertEquals(listOf("TLS", "api.example.test", "500"), listOf(tls["phase"], tls["host"], tls["to"]))
        // The exception's message decides the phase, not the stage entered: "Read timed out" gives
        // READ and "connect timed out" gives CONNECT, both during AWAIT_RESPONSE.
        assertEquals("READ", kind(RequestStage.AWAIT_RESPONSE, java.net.SocketTimeoutException("Read timed out"))["phase"])
        assertEquals("CONNECT", kind(RequestStage.AWAIT_RESPONSE, java.net.SocketTimeoutException("connect timed out"))["phase"])
        // An UnknownHostException as the cause marks DNS, even during WRITE.
        assertEquals("DNS", kind(RequestStage.WRITE, java.io.IOException(java.net.UnknownHostException("x")))["phase"])
        // A refused connection is reported with errno ECONNREFUSED.
        assertEquals("ECONNREFUSED", kind(RequestStage.CONNECT, java.net.ConnectException("Connection refused"))["errno"])
    }

    @Test
    fun certificateChainIsLengthPrefixedOrUnavailable() {
        fun cert(vararg b: Byte) = object : java.security.cert.Certificate("X.509") {
            // Each stub certificate encodes to exactly the bytes it was built with.
            override fun getEncoded() = b
            override fun verify(key: java.security.PublicKey?) {}
            override fun verify(key: java.security.PublicKey?, sigProvider: String?) {}
            override fun toString() = ""
            override fun getPublicKey(): java.security.PublicKey? = null
        }
        // The thirteenth flag is the only one that differs between the two requests.
        fun request(extra: Boolean) = LocationRequest(false, 0, 0, 0, false, 0, 0, 0, false, false, 0, 0, extra, false)
        val holder = CertificateHolder(arrayOf(cert(1, 2), cert(3)))
        val json = CertificateChainEncoder.encodeChain(holder, request(true)).toJson()
        // Each encoding is preceded by its length as four big-endian bytes: 0,0,0,2 then 1,2, and
        // 0,0,0,1 then 3. The whole chain is Base64 in the value field.
        assertArrayEquals(byteArrayOf(0, 0, 0, 2, 1, 2, 0, 0, 0, 1, 3),
            android.util.Base64.decode(json.getString(StringTable.ValueKey.component9()), 0))
        // With the flag off the chain is not encoded and the status is -2; a null certificate
        // gives -1 instead.
        assertEquals(-2, CertificateChainEncoder.encodeChain(holder, request(false)).toJson()
            .getInt(StringTable.StatusCodeKey.component9()))
        assertEquals(-1, CertificateChainEncoder.encodeChain(CertificateHolder(arrayOf(null)), request(true)).toJson()
            .getInt(StringTable.StatusCodeKey.component9()))
    }

    /**
     * Reduces a signal to its status code and value; opt returns JSONObject.NULL where a failure
     * signal stores a null value.
     */
    private fun parts(s: Signal<*>) = s.toJson().let {
        listOf(it.getInt(StringTable.StatusCodeKey.component9()), it.opt(StringTable.ValueKey.component9()))
    }

    @Test
    fun audioModeResultNarrowsValueOrNamesUnavailable() {
        // The value 2.7 comes back as 2, narrowed to a whole number; UnknownOutcome gives -2 and
        // DefaultOutcome gives -1.
        assertEquals(listOf(0, 2), parts(ResponseMapper2.mapResult(SuccessResult(2.7))))
        assertEquals(listOf(-2, org.json.JSONObject.NULL), parts(ResponseMapper2.mapResult(ErrorResult(AudioModeProvider.Outcome.UnknownOutcome))))
        assertEquals(-1, parts(ResponseMapper2.mapResult(ErrorResult(AudioModeProvider.Outcome.DefaultOutcome)))[0])
    }

    @Test
    fun configPayloadOverridesOnlyTheSettingsItNames() {
        val base = LocationRequest(false, 1, 2, 3, false, 4, 5, 6, false, false, 7, 8, false, false)
        val json = """{"${JsonKeys.PlatformKey.getName()}":"p","${JsonKeys.SettingsKey.getName()}":""" +
            """{"${JsonKeys.PrimaryEnabledKey.getName()}":true,"${JsonKeys.TertiaryCountKey.getName()}":9}}"""
        val parser = JsonResponseParser(ClientFactoryLambda())
        // The encrypted JSON parses into a request whose platform name is "p".
        val request = (parser.analyze(ClientFactoryLambda().encrypt(json.toByteArray()), base) as SuccessResult<*>).value as AnalysisFactory.Request
        assertEquals("p", request.platform.name)
        // PrimaryEnabled and TertiaryCount take the JSON values true and 9, while primaryInterval
        // keeps the base 1 and isExtraEnabled the base false.
        assertEquals(listOf(true, 1L, 9, false), request.config.let { listOf(it.isPrimaryEnabled, it.primaryInterval, it.tertiaryCount, it.isExtraEnabled) })
        // Bytes that do not decrypt to JSON give an ErrorResult.
        assertTrue(parser.analyze(byteArrayOf(1, 2), base) is ErrorResult<*>)
    }

    @Test
    fun outcomeAndBodyMappersGiveSignalsAndConverterUnwraps() {
        val failed = listOf(-1, org.json.JSONObject.NULL)
        // A blank string counts as content and comes back as status 0 with its space, while an
        // empty string and null both fail.
        assertEquals(listOf(0, " "), parts(ResultParser.parse(" ")))
        assertEquals(listOf(failed, failed), listOf(parts(ResultParser.parse("")), parts(ResultParser.parse(null))))
        assertEquals(listOf(0, 204), parts(ResponseMapper.mapResponse(SuccessResult(204))))
        assertEquals(failed, parts(ResponseMapper.mapResponse(ErrorResult("x"))))
        assertTrue(ResponseResultMapper.mapResponse(SuccessResult(mapOf("k" to 1))) is Signal.SignalSuccess)
        assertEquals(failed, parts(ResponseResultMapper.mapResponse(ErrorResult(IllegalStateException()))))

        val converter = ResponseParser()
        assertEquals(7, converter.convert(SuccessResult(7)))
        val failure = ErrorResult(IllegalStateException("e"))
        // convert throws the one shared StacklessException object for a failure and keeps the
        // failing result in lastError.
        assertTrue(runCatching { converter.convert(failure) }.exceptionOrNull() === StacklessException)
        assertTrue(converter.lastError === failure)
    }

    @Test
    fun byteCodecsInvertThemselvesAndPathsJoinTheBase() {
        val bytes = ByteArray(65) { it.toByte() }
        // Mask 0x10 is applied only at indexes whose bit is set in the 0b101 pattern, as the
        // expected bytes show. Index 0 becomes 0x10, index 2 becomes 0x12 and index 1 stays 1.
        // Index 64 maps back to bit 0, so 0x40 becomes 0x50.
        XorMasker.applyXorMask(bytes, 0x10, 0b101L)
        assertEquals(listOf<Byte>(0x10, 1, 0x12, 3), bytes.take(4))
        assertEquals(0x50.toByte(), bytes[64])
        // XOR undoes itself, so a second pass with the same mask and pattern restores the original
        // bytes.
        XorMasker.applyXorMask(bytes, 0x10, 0b101L)
        assertArrayEquals(ByteArray(65) { it.toByte() }, bytes)

        val subkeys = intArrayOf(3, 141, 59, 26, 535, 8979)
        // The subkeys and box tables are just test inputs. The checks need only that encryption
        // changes the pair and that decryption with the same tables restores it.
        val boxes = Array(4) { b -> IntArray(256) { it * 2654435 + b * 40503 } }
        val sealed = IntArray(2).also { BlockCipher.crypt(0x01234567, 0x89abcdef.toInt(), true, 4, subkeys, boxes, it) }
        assertTrue(sealed[0] != 0x01234567)
        val opened = IntArray(2).also { BlockCipher.crypt(sealed[0], sealed[1], false, 4, subkeys, boxes, it) }
        assertEquals(listOf(0x01234567, 0x89abcdef.toInt()), opened.toList())
        // The subkey array is unchanged after both passes.
        assertEquals(listOf(3, 141, 59, 26, 535, 8979), subkeys.toList())

        // Each byte becomes two lowercase hex digits, with negative bytes taken as unsigned: -1
        // gives ff and -128 gives 80.
        assertEquals("000fff80", HexEncoder.toHexString(byteArrayOf(0, 15, -1, -128)))
        // joinPath puts a slash between the base path marker and the relative path.
        assertEquals(SlotTable.BasePathSlot.markerValue + "/v1/x", PathBuilder.joinPath("v1/x"))
    }

    @Test
    fun diagnosticMessagesAreTaggedAndStrippedBack() {
        val context = RequestContext(aid = "a1", stage = PipelineStage.SIGNALS, startNanos = 0L, timeoutMs = 500L)
        // formatException builds a UE-INTERNAL tag with the aid, then the message, then a
        // bracketed detail list naming the exception and the lowercase stage.
        val crash = DiagnosticMessageBuilder.formatException("Boom", IllegalStateException("bad state"), context)
        val slow = with(DiagnosticMessageBuilder) { formatDefaultTiming("Slow", "sdk", context, null) }
        assertTrue(crash.startsWith("[UE-INTERNAL-a1] Boom [ex=IllegalStateException(bad state); stage=signals;"))
        // formatDefaultTiming puts the source and stage, in upper case, into a CT tag and lists
        // the timeout among the details.
        assertTrue(slow.startsWith("[CT-SDK-SIGNALS-a1] Slow [src=sdk; stage=signals;") && slow.contains("timeout_ms=500"))
        // stripBracketSuffix drops the bracketed details only when hasSdkDiagnostics is set;
        // without that flag the message comes back whole.
        assertEquals("[UE-INTERNAL-a1] Boom", DiagnosticMessageBuilder.stripBracketSuffix(com.zalmeza.android.fpjs_pro.Error(null, crash).also { it.hasSdkDiagnostics = true }))
        assertEquals(crash, DiagnosticMessageBuilder.stripBracketSuffix(com.zalmeza.android.fpjs_pro.Error(null, crash)))
        // Camel case splits at capitals, hyphens become underscores, and an empty string gives
        // UNKNOWN.
        assertEquals(listOf("TOO_MANY_REQUESTS", "A_B", "UNKNOWN"), listOf("tooManyRequests", "a-b", "").map { DiagnosticMessageBuilder.toUpperSnakeCase(it) })
    }

    @Test
    fun transportTracesTheRequestOnTheCurrentPipelineTask() {
        // Nothing in the tree builds a PipelineTask yet, so its private constructor is used here.
        val task = PipelineTask::class.java.getDeclaredConstructor(java.lang.Long::class.java, Integer::class.java, String::class.java)
            .apply { isAccessible = true }.newInstance(null, null, "t1")
        // The task is set as current so the transport records its trace there; finally clears it
        // so later tests start without one.
        PipelineTask.setCurrent(task)
        try {
            // A zero timeout makes the request fail early, yet the trace is still stored on the
            // task.
            val response = HttpTransport.create(DebugLogger(), null).request(source("https://localhost/"), 0, null, {}, {})
            assertTrue(response.failure() is InvalidTimeoutException)
            val traced = task.tracedRequest!!
            assertEquals("t1", traced.key)
            // The task keeps the very trace object the response reports, together with a
            // timestamp.
            assertTrue(traced.config === response.requestTrace() && traced.timestamp != null)
        } finally {
            PipelineTask.setCurrent(null)
        }
    }
}
