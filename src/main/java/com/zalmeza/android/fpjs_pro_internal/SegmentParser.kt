package com.zalmeza.android.fpjs_pro_internal

internal class SegmentParser {

    /**
     * Any exception thrown while parsing is captured by runCatching and handed to the unwrapper
     * instead of escaping here.
     */
    operator fun invoke(payload: String): AnalysisInput<List<TwoStringKey>, Throwable> = OutcomeUnwrapper.toOutcome(runCatching { parseSegments(payload) })

    private fun parseSegments(payload: String): List<TwoStringKey> = buildList {
        var cursor = payload.indexOf('[')
        while (cursor >= 0) {
            val next = parseSegment(payload, cursor, this)
            // A -1 ends the scan; otherwise scanning resumes at the next '[' after the returned
            // index. For "[a]:[b] [c]:[d]" this yields (a,b) then (c,d).
            cursor = if (next == -1) -1 else payload.indexOf('[', next)
        }
    }

    // Reads "[key]:[value]" from the key's opening bracket. Returns the index after the value,
    // the index after the key when no value follows, or -1 when a bracket is left open.
    private fun parseSegment(string: String, labelStart: Int, builder: MutableList<TwoStringKey>): Int {
        // This is the ']' that closes the key, so a key never contains ']'.
        val openBracketIndex = string.indexOf(']', labelStart + 1)
        if (openBracketIndex < 0) return -1

        val afterValueIndex = skipWhitespace(string, openBracketIndex + 1)
        // Whitespace is allowed on both sides of ':'. Without ':', the index becomes the string
        // length and the check below skips the segment.
        val nextSeparatorIndex = when (string.getOrNull(afterValueIndex)) {
            null -> string.length
            ':' -> skipWhitespace(string, afterValueIndex + 1)
            else -> string.length
        }
        if (string.getOrNull(nextSeparatorIndex) != '[') return openBracketIndex + 1

        val nextCursor = string.indexOf(']', nextSeparatorIndex + 1)
        if (nextCursor < 0) return -1

        val key = string.substring(labelStart + 1, openBracketIndex)
        // Empty keys and values are kept: "[]:[]" adds ("", "").
        builder.add(TwoStringKey(key, string.substring(nextSeparatorIndex + 1, nextCursor)))
        return nextCursor + 1
    }

    private fun skipWhitespace(string: String, start: Int): Int {
        var index = start
        while (index < string.length && string[index].isWhitespace()) {
            index++
        }
        return index
    }

    companion object SegmentState {
        @JvmField
        var memoryRead = 0

        @JvmField
        var lastMemoryTotal = 0

        @JvmStatic
        fun nextMemoryTotal(): Int {
            // The value is re-read on the first call and on every 5131566th call after it; other
            // calls return the cached value. totalMemory is truncated to Int.
            val total = memoryRead % 5131566
            memoryRead++
            if (total != 0) return lastMemoryTotal
            lastMemoryTotal = Runtime.getRuntime().totalMemory().toInt()
            return lastMemoryTotal
        }
    }
}
