/*
 * Turns failures into one-line diagnostic strings. Each of the four message builders gathers
 * DiagnosticEntry attributes: the failure details, network state from NetworkInfo, and then the
 * shared sdk/aid pair. It builds a bracketed tag through buildTag and passes both to
 * ErrorSanitizer.buildDetailedMessage, along with whatever of the 1000-character budget the tag
 * leaves. Each builder runs inside runCatching, so any exception while collecting attributes
 * returns the bare client message with no tag. The timing and endpoint paths use a
 * RequestContext's endpoint only when its config is the same RequestTrace instance the caller
 * passed.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.net.ConnectivityManager
import com.zalmeza.android.fpjs_pro.Error

/**
 * Builds diagnostic error messages: a "[prefix-code-aid] " tag followed by the
 * client message and its attributes, limited to 1000 characters in total.
 */
internal object DiagnosticMessageBuilder {

    private val UNSAFE_CHARS = Regex("[^A-Z0-9_]")
    private val CAMEL_CASE_BOUNDARY = Regex("([a-z0-9])([A-Z])")

    /**
     * Strips the trailing " [...]" diagnostic block, from the last " [", from the description. A
     * description with no suffix flag, or one not ending in "]", is returned unchanged.
     */
    internal fun stripBracketSuffix(error: Error): String? {
        val description = error.description()
        // cutIndex stays -1 unless the error flags a suffix and the text ends in ']'. For "Timeout
        // [CT-x]" it is 7, which yields "Timeout".
        val cutIndex = when {
            description == null -> -1
            error.hasDiagnosticSuffix() && description.endsWith("]") -> description.lastIndexOf(" [")
            else -> -1
        }
        return when {
            // Requiring > 0 rather than >= 0 keeps a description that starts with " [" whole
            // instead of cutting it to an empty string.
            cutIndex > 0 -> description?.substring(0, cutIndex)
            else -> description
        }
    }

    /**
     * Uses internalLabel as the tag prefix and RequestContext.EMPTY as telemetry, so the tag's aid
     * and the aid attribute come from that empty context rather than from a live request.
     */
    internal fun DiagnosticMessageBuilder.formatEndpointMessage(
        clientMessage: String?,
        internalLabel: String,
        endpoint: RequestTrace?,
        connectivityManager: ConnectivityManager?,
        additionalAttributesJson: String?,
        additionalAttributes: List<DiagnosticEntry?>
    ): String = formatWithTag(
        clientMessage, internalLabel,
        endpoint, connectivityManager, RequestContext.EMPTY, additionalAttributesJson,
        additionalAttributes
    )

    /**
     * Tags the message NU-NO_NETWORK under the EMPTY context, so only network state and the base
     * attributes are appended.
     */
    internal fun DiagnosticMessageBuilder.formatDefaultMessage(
        clientMessage: String,
        connectivityManager: ConnectivityManager?
    ): String = formatMessage(clientMessage, connectivityManager, RequestContext.EMPTY)

    /**
     * Passes no endpoint, so formatTimingMessage takes the endpoint, if any, from requestContext
     * alone.
     */
    internal fun DiagnosticMessageBuilder.formatDefaultTiming(
        clientMessage: String,
        timingSource: String,
        requestContext: RequestContext?,
        connectivityManager: ConnectivityManager?
    ): String = formatTimingMessage(clientMessage, timingSource, requestContext, connectivityManager, null)

    /** Converts a camelCase name to UPPER_SNAKE_CASE, replacing other characters with '_', at most 80 characters. */
    internal fun toUpperSnakeCase(name: String): String {
        // Example: "fooBar-1" becomes "foo_Bar-1", then "FOO_BAR-1", then "FOO_BAR_1". A name made
        // only of replaced characters still yields underscores, and only an empty name reaches
        // "UNKNOWN".
        val snake = CAMEL_CASE_BOUNDARY.replace(name, "$1_$2").uppercase()
        val sanitized = UNSAFE_CHARS.replace(snake, "_")
        return sanitized.take(80).ifEmpty { "UNKNOWN" }
    }

    private fun formatMessage(
        clientMessage: String,
        connectivityManager: ConnectivityManager?,
        telemetry: RequestContext?
    ): String {
        return runCatching {
            val merged = mutableListOf<DiagnosticEntry?>()
            // Prefers the context's network snapshot and falls back to a fresh NetworkInfo.collect
            // when there is no context or the snapshot is null.
            merged.addAll(telemetry?.getOrCreateNetwork(connectivityManager)?.toEntries()
                ?: NetworkInfo.collect(connectivityManager).toEntries())
            merged.addAll(baseAttributes(telemetry))
            val prefix = "[${buildTag("NU", "NO_NETWORK", telemetry)}] "
            prefix + ErrorSanitizer.buildDetailedMessage(clientMessage, merged, 1000 - prefix.length)
        }.getOrDefault(clientMessage)
    }

    /**
     * Builds the CT-tagged timing message. timingSource picks both the tag suffix and where
     * network state comes from: "sdk" never queries connectivityManager, "network" tags with the
     * endpoint's error kind, and any other value is uppercased into the tag.
     */
    internal fun formatTimingMessage(
        clientMessage: String,
        timingSource: String,
        telemetry: RequestContext?,
        connectivityManager: ConnectivityManager?,
        endpoint: RequestTrace?
    ): String {
        return runCatching {
            val now = ClockSource.now()
            val timing = telemetry?.endpoint
            // A context endpoint whose config is a different RequestTrace than the one passed is
            // dropped, so t_net and endpoint never describe another request. With no endpoint
            // argument, the context's own endpoint is kept.
            val activeEndpoint = if (timing != null && endpoint != null && timing.config !== endpoint) null else timing
            // The explicit endpoint wins; otherwise the context endpoint's config supplies the
            // milestone and the error kind.
            val resolvedEndpoint = endpoint ?: activeEndpoint?.config
            val stageBeforeFail = telemetry?.stage

            val merged = mutableListOf<DiagnosticEntry?>()
            merged.add(DiagnosticEntry("src", timingSource, 9))
            // Stage timings are added only when a context with a known stage exists; the src entry
            // is always first.
            if (telemetry != null && stageBeforeFail != null) {
                merged.add(DiagnosticEntry("stage", stageBeforeFail.label, 9))
                // elapsed is null when either the start mark or the clock reading is missing, and
                // elapsed_ms is then omitted. Example: start 1000 and now 4500 give 3500.
                val elapsed = telemetry.startNanos?.let { start -> now?.let { it - start } }
                if (elapsed != null) merged.add(DiagnosticEntry("elapsed_ms", elapsed.toString(), 9))
                val configured = telemetry.timeoutMs
                if (configured != null) merged.add(DiagnosticEntry("timeout_ms", configured.toInt().toString(), 9))
                val checkpointTime = telemetry.preEnd
                // Before the pre stage ends, its duration is the whole elapsed time.
                val preElapsed = checkpointTime?.let { pe -> telemetry.startNanos?.let { pe - it } }
                    ?: if (stageBeforeFail == PipelineStage.QUEUED || stageBeforeFail == PipelineStage.CONFIG) elapsed else null
                if (preElapsed != null) merged.add(DiagnosticEntry("t_pre", preElapsed.toString(), 9))
                // Measures from the pre-stage end to signalsDone, or to now while signals are
                // still running. With no preEnd there is no t_signals entry.
                val sigElapsed = checkpointTime?.let { pe -> (telemetry.signalsDone ?: now)?.let { it - pe } }
                if (sigElapsed != null) merged.add(DiagnosticEntry("t_signals", sigElapsed.toString(), 9))
            }
            if (activeEndpoint != null) {
                // t_net spans from the endpoint's timestamp to now and is skipped if either is
                // missing.
                val networkTime = activeEndpoint.timestamp?.let { ts -> now?.let { it - ts } }
                if (networkTime != null) merged.add(DiagnosticEntry("t_net", networkTime.toString(), 9))
                merged.add(DiagnosticEntry("endpoint", activeEndpoint.getValue().toString(), 9))
            }
            val milestone = resolvedEndpoint?.currentPhase
            if (resolvedEndpoint != null && milestone != null) merged.addAll(resolvedEndpoint.buildAttributes(milestone, true))

            // For "sdk" the cached context network info or a default is used. Other sources
            // collect through connectivityManager, via the context when present.
            val network = if (timingSource == "sdk") {
                telemetry?.networkInfo ?: NetworkInfo.defaultInfo()
            } else {
                telemetry?.getOrCreateNetwork(connectivityManager) ?: NetworkInfo.collect(connectivityManager)
            }
            merged.addAll(network.toEntries())
            merged.addAll(baseAttributes(telemetry))

            val tagSuffix = when {
                timingSource == "sdk" -> {
                    // Only a network-stage failure with a milestone and no endpoint error kind
                    // gets the combined suffix; for example, stage label "network" and milestone
                    // label "connect" give "SDK-NETWORK_CONNECT". Otherwise the suffix is the
                    // stage alone, or "SDK-UNKNOWN" with no stage.
                    if (stageBeforeFail == PipelineStage.NETWORK && milestone != null && resolvedEndpoint?.errorKind == null) {
                        "SDK-${stageBeforeFail.label.uppercase()}_${milestone.value.label.uppercase()}"
                    } else {
                        "SDK-${stageBeforeFail?.label?.uppercase() ?: "UNKNOWN"}"
                    }
                }
                // Example: an error kind labelled "timeout" gives "NET-timeout", since this branch
                // does not uppercase the label, unlike the sdk branch.
                timingSource == "network" -> "NET-${resolvedEndpoint?.errorKind?.label ?: "UNKNOWN"}"
                else -> timingSource.uppercase()
            }
            // With aid "a1" and the example above, the prefix is "[CT-NET-timeout-a1] ", and its
            // length is subtracted from the 1000 budget.
            val prefix = "[${buildTag("CT", tagSuffix, telemetry)}] "
            prefix + ErrorSanitizer.buildDetailedMessage(clientMessage, merged, 1000 - prefix.length)
        }.getOrDefault(clientMessage)
    }

    /**
     * Shared trailer for every message: the sdk entry plus aid, where the second element is null
     * when there is no context.
     */
    private fun baseAttributes(telemetry: RequestContext?): List<DiagnosticEntry?> = listOf(
        DiagnosticEntry("sdk", "2.17.3", 9),
        telemetry?.let { DiagnosticEntry("aid", it.aid, 9) }
    )

    private fun buildTag(prefix: String, code: String, telemetry: RequestContext?): String {
        // Joins with '-'; for example, prefix "UE", code "INTERNAL" and aid "a1" give
        // "UE-INTERNAL-a1".
        return listOf(prefix, code, telemetry?.aid).joinToString("-")
    }

    /**
     * Builds the tagged message for endpoint failures. Caller attributes come first, then the
     * endpoint's own, its value, network state and the base pair.
     */
    private fun formatWithTag(
        clientMessage: String?,
        timingSource: String,
        endpoint: RequestTrace?,
        connectivityManager: ConnectivityManager?,
        telemetry: RequestContext?,
        additionalAttributesJson: String?,
        additionalAttributes: List<DiagnosticEntry?>
    ): String {
        val builder = runCatching {
            val merged = mutableListOf<DiagnosticEntry?>()
            merged.addAll(additionalAttributes)
            endpoint?.let { merged.addAll(it.getAttributes()) }

            val timingEndpoint = telemetry?.endpoint
            val matchedEndpoint = if (timingEndpoint != null && endpoint != null && timingEndpoint.config !== endpoint) null else timingEndpoint
            // Adds the endpoint value only when the context endpoint's config is the very instance
            // passed, so a null endpoint matches only a null config.
            matchedEndpoint?.takeIf { it.config === endpoint }?.let {
                merged.add(DiagnosticEntry("endpoint", it.getValue().toString(), 9))
            }

            merged.addAll(telemetry?.getOrCreateNetwork(connectivityManager)?.toEntries()
                ?: NetworkInfo.collect(connectivityManager).toEntries())
            merged.addAll(baseAttributes(telemetry))
            // Code precedence: additionalAttributesJson as given, then the endpoint's error kind,
            // then the HTTP_STATUS label for an error status, "RESPONSE" for any other status, and
            // otherwise "UNKNOWN".
            val errorCode = additionalAttributesJson ?: endpoint?.errorKind?.label
                ?: if (endpoint?.isHttpErrorStatus() == true) TimingPhase.HTTP_STATUS.label
                else if (endpoint?.httpStatus != null) "RESPONSE"
                else "UNKNOWN"
            val prefix = "[${buildTag(timingSource, errorCode, telemetry)}] "
            prefix + ErrorSanitizer.buildDetailedMessage(clientMessage, merged, 1000 - prefix.length)
        }
        // A null clientMessage falls back to an empty string when formatting throws.
        return builder.getOrDefault(clientMessage ?: "")
    }

    internal fun formatException(
        clientMessage: String,
        error: Throwable,
        requestContext: RequestContext
    ): String {
        return runCatching {
            val merged = mutableListOf<DiagnosticEntry?>()
            // Records the condensed cause chain together with the stage the request had reached,
            // ahead of the base attributes.
            merged.add(DiagnosticEntry("ex", ErrorSanitizer.joinCauseChain(error, 120), 9))
            merged.add(DiagnosticEntry("stage", requestContext.stage.label, 9))
            merged.addAll(baseAttributes(requestContext))
            val prefix = "[${buildTag("UE", "INTERNAL", requestContext)}] "
            prefix + ErrorSanitizer.buildDetailedMessage(clientMessage, merged, 1000 - prefix.length)
        }.getOrDefault(clientMessage)
    }

    internal fun buildErrorAttributes(
        srvCode: String?,
        serverRequestId: String?,
        serverMessage: String?,
        wireTypeName: String?
    ): List<DiagnosticEntry?> {
        // Always returns three elements, with null in place of each blank value. A request id
        // equal to "Unknown" and a server message equal to wireTypeName are dropped as well.
        return listOf(
            srvCode.takeIf { !it.isNullOrBlank() }
                ?.let { DiagnosticEntry("code", ErrorSanitizer.sanitizeMessage(it, 80), 9) },
            serverRequestId.takeIf { !it.isNullOrBlank() && it != "Unknown" }
                ?.let { DiagnosticEntry("request_id", ErrorSanitizer.sanitizeMessage(it, 80), 9) },
            serverMessage.takeIf { !it.isNullOrBlank() && it != wireTypeName }
                ?.let { DiagnosticEntry("srv_msg", ErrorSanitizer.sanitizeMessage(it, 150), 9) }
        )
    }
}
