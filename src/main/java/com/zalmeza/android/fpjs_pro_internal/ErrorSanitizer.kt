/*
 * Reduces exceptions and detail lists to short, redacted text. sanitizeMessage applies a fixed
 * order of regex replacements that mask credentials, cookies, private addresses and query strings,
 * then truncates; joinCauseChain, wrapSanitized and sanitizeDetails all route their text through
 * it. wrapSanitized replaces an exception only when sanitizing would change its text.
 * findErrnoName reads an errno-style name from the cause chain, and buildDetailedMessage fits
 * name=value details into a length budget by priority.
 */
package com.zalmeza.android.fpjs_pro_internal

object ErrorSanitizer {

    private val fromPortSuffix = Regex(""" from /\S+ \(port \d+\)""")
    private val privateIpAddress = Regex(
        """(?<![\w.])(?:10|127|192\.168|169\.254|172\.(?:1[6-9]|2\d|3[01]))(?:\.\d{1,3}){1,3}\b"""
    )
    private val localIpv6Address = Regex(
        """(?i)\b(?:fe80|fc[0-9a-f]{2}|fd[0-9a-f]{2}):[0-9a-f:%.\w]*"""
    )
    private val queryString = Regex("""\?[^\s"']*""")
    private val urlUserInfo = Regex("""(?i)\b([a-z][a-z0-9+.-]*://)[^\s/?#@]+@""")
    private val authHeader = Regex(
        """(?i)\b(proxy-authorization|authorization|set-cookie|cookie)(\s*[:=]\s*)[^\r\n]*"""
    )
    private val bearerToken = Regex("""(?i)\b(bearer)\s+[A-Za-z0-9._~+/=-]{16,}""")
    private val secretPair = Regex(
        """(?i)\b(api[_-]?key|access[_-]?token|refresh[_-]?token|token|password|passwd|secret|cookie)(\s*[:=]\s*)(?:"(?:[^"\\]|\\.)*"?|'(?:[^'\\]|\\.)*'?|[^\s,;&]+)"""
    )
    private val jsonSecret = Regex(
        """(?i)"(api[_-]?key|access[_-]?token|refresh[_-]?token|token|password|passwd|secret|set-cookie|cookie|proxy-authorization|authorization)"(\s*:\s*)(?:"(?:[^"\\]|\\.)*"?|[^,}\]\s]+)"""
    )
    private val whitespaceRuns = Regex("""[\r\n\t]+""")

    /**
     * Checked in list order as case-insensitive substrings, so the first listed phrase present
     * wins; consulted only after no explicit name is found.
     */
    private val errnoMessages = listOf(
        "software caused connection abort" to "ECONNABORTED",
        "connection reset" to "ECONNRESET",
        "broken pipe" to "EPIPE",
        "connection refused" to "ECONNREFUSED",
        "network is unreachable" to "ENETUNREACH",
        "no route to host" to "EHOSTUNREACH",
        "network is down" to "ENETDOWN",
        "connection timed out" to "ETIMEDOUT",
        "operation not permitted" to "EPERM",
        "permission denied" to "EACCES",
    )

    internal fun joinCauseChain(e: Throwable, maxLength: Int): String {

        // At most four links, e first; deeper causes are dropped.
        val chain = generateSequence(e) { it.cause }.take(4).toList()

        return chain.mapIndexed { index, throwable ->
            val isOuter = index == chain.lastIndex
            // The last walked link always gets a 200 cap: with three links, e and its cause use
            // maxLength and the third uses 200.
            val effectiveMax = if (isOuter) 200 else maxLength

            // Anonymous classes have an empty simple name, so the full name is used.
            val className = throwable.javaClass.simpleName.ifEmpty {
                throwable.javaClass.name
            }

            val message = throwable.message
                ?.let { sanitizeMessage(it, effectiveMax) }
                ?.takeIf { it.isNotEmpty() }

            if (message != null) "$className($message)" else className
        }
            .joinToString(" caused by ")
    }

    internal fun wrapSanitized(e: Throwable?): Throwable? {
        e ?: return null

        return try {

            val chain = generateSequence(e) { it.cause }.take(4).toList()

            // Wrap when the cause chain was cut off, carries suppressed errors or any message needs redaction
            val shouldWrap = chain.last().cause != null
                    || chain.any { it.suppressed.isNotEmpty() }
                    || chain.any { t ->
                t.message?.let { msg ->
                    sanitizeMessage(msg, Int.MAX_VALUE) !=
                            msg.replace(whitespaceRuns, " ").trim()
                } ?: false
            }

            // The replacement holds only the sanitized chain text and e's stack trace.
            if (shouldWrap) {
                SignalException(
                    joinCauseChain(e, maxLength = 200)
                ).apply {
                    stackTrace = e.stackTrace
                }
            } else {
                e
            }
        } catch (ignored: Throwable) {
            // If sanitizing throws, only e's simple class name is kept.
            SignalException(e.javaClass.simpleName)
        }
    }

    internal fun findErrnoName(e: Throwable): String? {

        // Reversed so both passes prefer the innermost of the walked causes.
        val chain = generateSequence(e) { it.cause }
            .take(4)
            .toList()
            .asReversed()

        chain.forEach { t ->
            val msg = t.message ?: return@forEach

            // Example: "ECONNREFUSED (Connection refused)" yields ECONNREFUSED.
            errnoName.find(msg)
                ?.groupValues

                ?.let { return it[1] }

        }

        chain.forEach { t ->

            val msg = t.message ?: return@forEach

            errnoMessages
                .firstOrNull { (needle, _) ->
                    msg.contains(needle, ignoreCase = true)
                }
                ?.let { return it.second }

        }

        return null
    }

    /**
     * Requires an opening parenthesis after the name, so a capitalised word standing alone in
     * prose is not taken.
     */
    private val errnoName = Regex("""\b(EAI_[A-Z]+|E[A-Z]{3,15})\s*\(""")

    internal fun sanitizeMessage(msg: String, maxLength: Int): String {
        var s = msg
        // JSON keys go first because secretPair needs the separator right after the key; quoting
        // <redacted> keeps the text JSON-shaped.
        s = jsonSecret.replace(s) { match ->
            val key = match.groupValues[1]
            val sep = match.groupValues[2]
            "\"$key\"$sep\"<redacted>\""
        }
        // Header values run to end of line, so this must precede whitespace collapsing, after
        // which it would swallow the rest of the message; e.g. Authorization: x followed by a
        // newline and next becomes Authorization: <redacted> next.
        s = authHeader.replace(s) { match ->
            val key = match.groupValues[1]
            val sep = match.groupValues[2]
            "$key$sep<redacted>"
        }
        s = whitespaceRuns.replace(s, " ")
        s = urlUserInfo.replace(s, "$1<redacted>@")
        s = bearerToken.replace(s, "$1 <redacted>")
        s = secretPair.replace(s) { match ->
            val key = match.groupValues[1]
            val sep = match.groupValues[2]
            "$key$sep<redacted>"
        }
        s = fromPortSuffix.replace(s, "")
        s = privateIpAddress.replace(s, "<local>")
        s = localIpv6Address.replace(s, "<local>")
        s = queryString.replace(s, "")
            .trim()
        // The ellipsis comes after the cut, so output may reach maxLength plus one.
        return if (s.length > maxLength) s.take(maxLength) + "…" else s
    }

    internal fun sanitizeDetails(details: String, splitBracketDetails: Boolean): String {

        val bracketStart = details.lastIndexOf(" [")

        // Items are sanitized one by one so no pattern crosses a "; " separator or the closing
        // bracket; sanitized whole, x [u=h?a=1] would lose ?a=1] including the bracket.
        if (splitBracketDetails && bracketStart >= 0 && details.endsWith("]")) {

            val messagePart = details.substring(0, bracketStart)
            val detailsPart = details.substring(bracketStart + 2, details.length - 1)

            val sanitized = sanitizeMessage(messagePart, Int.MAX_VALUE) +
                    " [" +
                    detailsPart
                        .split("; ")
                        .joinToString("; ") { sanitizeMessage(it, Int.MAX_VALUE) } +
                    "]"

            return if (sanitized.length > 1000) sanitized.take(1000) + "…" else sanitized
        }

        return sanitizeMessage(details, 1000)
    }

    internal fun buildDetailedMessage(
        message: String?,
        details: List<ErrorDetail?>,
        maxLength: Int,
    ): String {
        val base = message.orEmpty()
        // Values lose the characters of the list format, so a value cannot end an item or close
        // the list; each is capped at 500 plus ellipsis.
        val sanitized = details
            .filterNotNull()
            .filter { it.detail.isNotBlank() }
            .map { detail ->
                val value = detail.detail
                    .replace(whitespaceRuns, " ")
                    .replace(';', ',')
                    .replace('[', '(')
                    .replace(']', ')')
                    .replace('<', '(')
                    .replace('>', ')')
                    .replace("\${", "\$(")
                    .trim()
                    .let { if (it.length > 500) it.take(500) + "…" else it }
                ErrorDetail(detail.name, value, detail.priority)
            }
            .toMutableList()

        // With no usable details the base is returned bare, which is empty for a null message.
        if (sanitized.isEmpty()) return base

        fun appendDetails(details: List<ErrorDetail>): String {

            val detailsString =
                details.joinToString(separator = "; ") { "${it.name}=${it.detail}" }

            return "$base [$detailsString]"
        }

        var candidate = appendDetails(sanitized)

        // Drop the latest lowest-priority details while too long; priority 9 and above is always kept
        while (
            candidate.length > maxLength &&
            sanitized.isNotEmpty() &&
            sanitized.minOf { it.priority } < 9
        ) {

            val lowestPriority = sanitized.minOf { it.priority }

            val index = sanitized.indexOfLast {
                it.priority == lowestPriority
            }

            sanitized.removeAt(index)

            candidate = appendDetails(sanitized)
        }

        // Then shorten the longest remaining detail, never below 16 characters
        while (
            candidate.length > maxLength
        ) {

            // Only details over 17 qualify; each pass shortens one, and at the 16-plus-ellipsis
            // floor it no longer qualifies, so the loop ends.
            val index = sanitized.indices
                .filter { sanitized[it].detail.length > 17 }
                .maxByOrNull { sanitized[it].detail.length }
                ?: break

            val target = sanitized[index]

            val remove = candidate.length - maxLength
            // The extra one pays for the ellipsis: candidate 110, maxLength 100 and longest detail
            // 40 give newLength 29, a 30-character detail and a candidate of 100.
            val newLength = maxOf(16, target.detail.length - remove - 1)

            sanitized[index] = ErrorDetail(
                name = target.name,
                detail = target.detail.take(newLength) + "…",
                priority = target.priority
            )

            candidate = appendDetails(sanitized)
        }
        // The hard cut keeps a closing bracket at exactly maxLength; when maxLength leaves no room
        // past the base, the over-long candidate is returned.
        return if (candidate.length <= maxLength || maxLength <= base.length + 2) {
            candidate
        } else {
            candidate.take(maxLength - 2) + "…]"
        }

    }

}
