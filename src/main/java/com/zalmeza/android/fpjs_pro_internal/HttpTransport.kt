/*
 * Sends one HTTPS request per fingerprint source and wraps the outcome in a Response. request
 * creates an optional trace and registers it with any active metric tracker. It then calls
 * executeRequest, which opens the connection, writes a body built from the server certificates
 * when the state is Active, and returns the raw bytes with the status code. request then decrypts
 * those bytes when a cipher is set. Errors while sending or decoding are caught, recorded on the
 * trace, and returned inside a Response instead of being thrown.
 */
package com.zalmeza.android.fpjs_pro_internal

import java.io.ByteArrayInputStream
import java.io.DataInputStream
import java.io.DataOutputStream
import java.net.URL
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLSocketFactory
import org.json.JSONObject

/**
 * The Factory always passes a null socket factory, so connections built through it use the default
 * HTTPS socket factory.
 */
internal class HttpTransport private constructor(
    private val config: Config,
    private val cipher: ByteCipher?,
    private val socketFactory: SSLSocketFactory?
) : RequestService {

    /**
     * Idle sends a request with no body. Active connects first, so the server certificates can be
     * read and handed to bodyProvider before the body is written.
     */
    private fun executeRequest(
        urlStr: String,
        method: ProcessingState,
        headers: Map<String, String>,
        bodyProvider: (CertificateHolder) -> ByteArray,
        connectTimeout: Int?,
        readTimeout: Int?,
        trace: RequestTrace?
    ): Pair<ByteArray, Int> {
        // A null timeout keeps the connection default. Zero or negative values are rejected before
        // any connection opens; for example, readTimeout 0 throws InvalidTimeoutException.
        if (listOf(connectTimeout, readTimeout).any { it != null && it <= 0 }) {
            throw InvalidTimeoutException()
        }

        // A non-HTTPS URL makes this cast throw, and request's runCatching turns that into a
        // failed Response.
        val connection: HttpsURLConnection = URL(urlStr).openConnection() as HttpsURLConnection

        connectTimeout?.let { connection.connectTimeout = it }
        readTimeout?.let { connection.readTimeout = it }
        socketFactory?.let { connection.sslSocketFactory = it }

        for (header in headers.keys) {
            connection.setRequestProperty(header, headers[header])
        }

        when (method) {
            ProcessingState.Idle -> {
                connection.requestMethod = StringTable.NoBodyMethodName.get()
            }

            ProcessingState.Active -> {
                connection.requestMethod = StringTable.BodyMethodName.get()
                connection.doOutput = true
                trace?.enterPhase(RequestStage.CONNECT)
                connection.connect()
                trace?.enterPhase(RequestStage.BODY)
                // If the certificates cannot be read, null certificates are passed on instead of
                // aborting the request.
                val certs = runCatching { connection.serverCertificates }.toOutcome().valueOrDefault(null)
                val body = bodyProvider(CertificateHolder(certs))
                trace?.requestBytes = body.size
                trace?.enterPhase(RequestStage.WRITE)
                val output = DataOutputStream(connection.outputStream)
                output.write(body)
                output.flush()
            }
        }

        trace?.enterPhase(RequestStage.AWAIT_RESPONSE)
        connection.responseCode // the value of this first read is not used
        val responseCode = connection.responseCode
        trace?.let { tr ->
            runCatching { tr.httpStatus = connection.responseCode }
            val tracedValues = mutableMapOf<String, String>()
            // Each traced header is read on its own, so one failing lookup does not drop the
            // others. Absent headers are left out of the map.
            for (name in RequestTrace.tracedHeaders) {
                runCatching { connection.getHeaderField(name)?.let { tracedValues[name] = it } }
            }
            tr.headers = tracedValues
            tr.enterPhase(RequestStage.READ_BODY)
        }

        // Status 200 reads the normal stream. Other codes prefer the error stream; without one,
        // codes below 400 read the input stream and codes of 400 or more get an empty body.
        val inputStream = when (responseCode) {
            HttpsURLConnection.HTTP_OK -> {
                DataInputStream(connection.inputStream)
            }

            else -> {
                connection.errorStream ?: if (responseCode < HttpsURLConnection.HTTP_BAD_REQUEST)
                    connection.inputStream else ByteArrayInputStream(byteArrayOf())
            }
        }

        inputStream.use {
            val bytes = inputStream.readBytes()
            trace?.responseBytes = bytes.size
            String(bytes, Charsets.UTF_8)
            return Pair(bytes, responseCode)
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun request(
        source: FingerprintSource,
        connectTimeout: Int?,
        readTimeout: Int?,
        beforeRequest: () -> Unit,
        afterRequest: () -> Unit
    ): Response {
        // If creating the trace fails, only tracing is disabled. The recorded timeout is
        // connectTimeout, or readTimeout when connectTimeout is null.
        val trace = runCatching { RequestTrace(source.name, connectTimeout ?: readTimeout) }.toOutcome().valueOrDefault(null)
        beforeRequest()

        // Errors while registering the metric are swallowed so they cannot stop the request.
        runCatching {
            val tracker = Metric.track()
            if (tracker != null && trace != null) {
                tracker.tracedRequest = TracedRequest(tracker.key(), TraceIds.next(), trace)
            }
        }.toOutcome()

        var outcome: Outcome<*, *> = runCatching {
            executeRequest(
                source.name,
                source.state,
                source.attributes as Map<String, String>,
                bodyProvider = { data ->
                    // request body: the collected values as JSON, encrypted when a cipher is set
                    val collected = source.extractFromCertificates(data)
                    val json = JSONObject(collected)
                    config.logJson(json)
                    val rawData = json.toString().toByteArray(Charsets.UTF_8)
                    cipher?.encrypt(rawData) ?: rawData
                },
                connectTimeout,
                readTimeout,
                trace
            )
        }.toOutcome()

        // afterRequest runs once the send has finished, whether it succeeded or failed.
        afterRequest()

        if (outcome is ErrorResult<*>) {
            trace?.fail((outcome as ErrorResult<Throwable>).throwable)
        }

        if (outcome is SuccessResult<*>) {
            val (responseBody, responseCode) = outcome.value as Pair<ByteArray, Int>

            trace?.enterPhase(RequestStage.DECODE)
            // Without a cipher, or when decrypt returns null, the raw response body is used
            // unchanged.
            outcome = runCatching {
                // an empty decryption result falls back to the raw body
                cipher?.decrypt(responseBody)?.let { decoded ->
                    if (decoded.isEmpty()) {
                        Response(responseBody, responseCode, trace = trace)
                    } else {
                        Response(decoded, responseCode, trace = trace)
                    }
                } ?: Response(responseBody, responseCode, trace = trace)
            }.toOutcome()

            if (outcome is ErrorResult<*>) {
                trace?.fail((outcome as ErrorResult<Throwable>).throwable)
            }
        }

        return if (outcome is SuccessResult<*>) {
            trace?.enterPhase(RequestStage.DONE)
            outcome.value as Response
        } else {
            // On failure the body is null and the status is whatever the trace recorded. It is
            // null when tracing is off or no response code was read.
            Response(null, trace?.httpStatus, (outcome as ErrorResult<Throwable>).throwable, trace)
        }
    }

    companion object Factory {
        fun create(config: Config, cipher: ByteCipher?): HttpTransport {
            return HttpTransport(config, cipher, null)
        }
    }
}
