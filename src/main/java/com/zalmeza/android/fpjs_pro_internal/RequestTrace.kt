package com.zalmeza.android.fpjs_pro_internal

import java.net.ConnectException
import java.net.MalformedURLException
import java.net.NoRouteToHostException
import java.net.PortUnreachableException
import java.net.SocketTimeoutException
import java.net.URL
import java.net.UnknownHostException
import java.security.cert.CertPathValidatorException
import java.security.cert.CertificateException
import java.security.cert.X509Certificate
import javax.net.ssl.SSLException
import javax.net.ssl.SSLHandshakeException
import javax.net.ssl.SSLPeerUnverifiedException

/**
 * Captures the phase timeline and context of a single HTTP request
 * as a list of diagnostic attributes.
 */
internal class RequestTrace(
    url: String?,
    /** Request timeout, reported as the "to" attribute. */
    private val timeoutMs: Int?,
) {
    /**
     * A null or unparsable URL leaves host null, so no "host" entry is emitted.
     */
    private val host = runCatching { url?.let { URL(it).host } }.getOrNull()
    private val startNanos: Long = System.nanoTime()

    @Volatile internal var currentPhase = TimedValue(RequestStage.SETUP, startNanos)

    // Failure cause, set by fail()
    @Volatile private var error: Throwable? = null

    // Phase durations in ms — computed on phase transitions
    private var connectMs: Long? = null
    private var ttfbMs: Long? = null
    private var readMs: Long? = null
    private var totalMs: Long? = null

    // Write boundary: true once the WRITE phase has been left
    @Volatile private var requestSent = false

    // Response fields
    internal var httpStatus: Int? = null
    @Volatile internal var requestBytes: Int? = null
    @Volatile internal var responseBytes: Int? = null
    private var tlsRoot: String? = null

    // Classification
    @Volatile internal var errorKind: TimingPhase? = null

    // Response headers
    @Volatile internal var headers: Map<String, String> = emptyMap()

    private fun setPhaseTime(phase: RequestStage, ms: Long) {
        when (phase) {
            RequestStage.CONNECT -> connectMs = ms
            RequestStage.AWAIT_RESPONSE -> ttfbMs = ms
            RequestStage.READ_BODY -> readMs = ms
            else -> {}
        }
    }

    /** Record phase transition. Never throws. */
    fun enterPhase(phase: RequestStage) {
        runCatching {
            val current = currentPhase
            val now = System.nanoTime()
            // Stores how long the phase being left lasted. Only CONNECT, AWAIT_RESPONSE and
            // READ_BODY are kept, and re-entering one of them overwrites its earlier value.
            setPhaseTime(current.value, current.elapsedMillis())
            // Set when leaving WRITE for another phase and never reset, so "sent" stays true after
            // later failures.
            if (current.value == RequestStage.WRITE && phase != RequestStage.WRITE) {
                requestSent = true
            }
            currentPhase = TimedValue(phase, now)
            // Total is measured from construction, e.g. 1_500_000_000 ns elapsed gives 1500.
            if (phase == RequestStage.DONE) totalMs = (now - startNanos) / 1_000_000
        }
    }

    /** Record phase duration, total, and cause. Never throws. */
    fun fail(e: Throwable) {
        runCatching {
            val phase = currentPhase
            // The failing phase gets its partial duration, and the total is taken at failure time.
            setPhaseTime(phase.value, phase.elapsedMillis())
            val failureNanos = System.nanoTime() - startNanos
            totalMs = failureNanos / 1_000_000
            error = e
            errorKind = classifyError(e, phase.value)
            // The issuer is looked up only for TLS failures, so tls_root is absent otherwise.
            if (errorKind == TimingPhase.TLS) tlsRoot = extractIssuerCn(e)
        }
    }

    /** True if we got an HTTP response with a non-200 status code. */
    fun isHttpErrorStatus(): Boolean = httpStatus?.let { it != 200 } ?: false

    /** Build diagnostic attributes for the given phase. */
    fun buildAttributes(
        phase: TimedValue,
        includeStep: Boolean,
    ): List<DiagnosticEntry> = buildList {
        // Phase classification
        val actualPhase =
            errorKind?.label
                ?: if (isHttpErrorStatus()) TimingPhase.HTTP_STATUS.label else null
        // A classified error kind takes precedence; otherwise a non-200 status is reported as
        // HTTP_STATUS.
        if (actualPhase != null) {
            add(DiagnosticEntry("phase", actualPhase, 9))
        }

        // Current phase step
        val stepLabel = phase.value.label
        if (stepLabel != null) {
            add(DiagnosticEntry("step", stepLabel, 9))
        }

        // Step duration — only when requested and no error was classified
        if (includeStep && errorKind == null) {
            // Elapsed time of the phase passed in, measured up to now, independent of the stored
            // phase timings.
            val elapsed = phase.elapsedMillis()
            add(DiagnosticEntry("step_ms", "$elapsed", 9))
        }

        val errnoStr = error?.let { ErrorSanitizer.findErrnoName(it) }
        if (errnoStr != null) {
            add(DiagnosticEntry("errno", errnoStr, 9))
        }
        val causeChain = error?.let { ErrorSanitizer.joinCauseChain(it, 80) }
        if (causeChain != null) add(DiagnosticEntry("ex", causeChain, 9))
        val tls = tlsRoot
        if (tls != null) {
            add(DiagnosticEntry("tls_root", tls, 9))
        }
        if (host != null) {
            add(DiagnosticEntry("host", host, 9))
        }
        if (httpStatus != null) add(DiagnosticEntry("http", "$httpStatus", 9))
        // 0 bytes gives "empty" and 512 gives "512B". With no byte count, a known status gives
        // "unread", otherwise "none".
        val respStr =
            responseBytes?.let { bytes ->
                if (bytes == 0) "empty" else "${bytes}B"
            }
                ?: if (httpStatus != null) "unread" else "none"
        add(DiagnosticEntry("resp", respStr, 9))

        // Response headers as h_<name> (lowercased)
        for ((k, v) in headers) {
            // Values that sanitize to null are skipped. Headers carry weight 1, below the 9 of the
            // core fields.
            add(DiagnosticEntry("h_${k.lowercase()}", ErrorSanitizer.sanitizeMessage(v, 60) ?: continue, 1))
        }

        // Write boundary indicator
        add(DiagnosticEntry("sent", "$requestSent", 9))

        // Phase durations
        if (connectMs != null) add(DiagnosticEntry("t_conn", "$connectMs", 4))
        if (ttfbMs != null) add(DiagnosticEntry("t_ttfb", "$ttfbMs", 4))
        if (readMs != null) add(DiagnosticEntry("t_read", "$readMs", 4))
        if (totalMs != null) add(DiagnosticEntry("t_total", "$totalMs", 4))
        if (requestBytes != null) add(DiagnosticEntry("req_b", "$requestBytes", 4))

        // Request timeout
        if (timeoutMs != null) add(DiagnosticEntry("to", "$timeoutMs", 4))
    }

    /**
     * Parse CN from the leaf certificate's issuer DN.
     */
    private fun extractIssuerCn(e: Throwable): String? =
        runCatching {
            val certPath = generateSequence(e) { it.cause }
                .take(4)
                .filterIsInstance<CertPathValidatorException>()
                .firstNotNullOfOrNull { it.certPath?.certificates } ?: return@runCatching null
            // The first X509 certificate in the path is taken as the leaf.
            val leafCert = certPath.filterIsInstance<X509Certificate>().firstOrNull() ?: return@runCatching null
            val issuerDn = leafCert.issuerX500Principal?.name ?: return@runCatching null
            // "CN=Example CA,O=Org" yields "Example CA"; a DN without a CN is used whole.
            val cn = CN_REGEX.find(issuerDn)?.groupValues?.get(1) ?: issuerDn
            ErrorSanitizer.sanitizeMessage(cn, 60)
        }.getOrNull()

    private fun classifyError(
        e: Throwable,
        phase: RequestStage,
    ): TimingPhase {
        // Timeout configuration errors get their own kind
        if (e is InvalidTimeoutException) return TimingPhase.TIMEOUT_CONFIG

        // BODY phase failures are internal, not transport
        if (phase == RequestStage.BODY) return TimingPhase.INTERNAL

        // DECODE phase: distinguish HTTP status errors from pipeline errors
        if (phase == RequestStage.DECODE) {
            // In DECODE a non-200 status means the response itself was an error; otherwise
            // decoding failed internally.
            return if (isHttpErrorStatus()) TimingPhase.HTTP_STATUS else TimingPhase.INTERNAL
        }

        // Only the exception and up to three of its causes are inspected, so a deeper root cause
        // does not affect classification.
        val chain = generateSequence(e) { it.cause }.take(4).toList()

        fun anyInChain(predicate: (Throwable) -> Boolean): Boolean = chain.any(predicate)

        // Transport-level causes take priority over the phase and the HTTP status
        if (anyInChain { it is UnknownHostException }) return TimingPhase.DNS
        // Order matters: an unknown host wins over TLS, and TLS wins over connection errors,
        // whatever the phase.
        if (anyInChain {
                it is SSLHandshakeException || it is SSLPeerUnverifiedException ||
                    it is CertPathValidatorException || it is CertificateException
            }
        ) {
            return TimingPhase.TLS
        }
        if (anyInChain { it is ConnectException || it is NoRouteToHostException || it is PortUnreachableException }) {
            return TimingPhase.CONNECT
        }

        // Phase-specific fallbacks
        return when (phase) {
            RequestStage.SETUP -> {
                // In SETUP a malformed URL or ClassCastException is internal; anything else is
                // treated as a connect failure.
                if (anyInChain { it is MalformedURLException || it is ClassCastException }) {
                    TimingPhase.INTERNAL
                } else {
                    TimingPhase.CONNECT
                }
            }

            RequestStage.CONNECT -> {
                // In CONNECT any SSLException counts as TLS, which is broader than the
                // handshake-specific check above.
                if (anyInChain { it is SSLException }) TimingPhase.TLS else TimingPhase.CONNECT
            }

            RequestStage.WRITE -> TimingPhase.WRITE

            RequestStage.AWAIT_RESPONSE -> {
                // Timeout while connecting
                if (e is SocketTimeoutException && e.message?.contains("connect", ignoreCase = true) == true) {
                    TimingPhase.CONNECT
                } else {
                    TimingPhase.READ
                }
            }

            RequestStage.READ_BODY -> {
                if (isHttpErrorStatus()) TimingPhase.HTTP_STATUS else TimingPhase.READ
            }

            else -> TimingPhase.INTERNAL
        }
    }

    companion object {
        private val CN_REGEX = Regex("CN=([^,]+)")

        /** Response headers recorded in the trace. */
        internal val tracedHeaders =
            listOf("Server", "Via", "Content-Type")
    }

    /** Builds the trace attributes for the current phase, without the step duration. */
    fun getAttributes(): List<DiagnosticEntry> = buildAttributes(currentPhase, false)
}
