/*
 * Extracts bracketed "[key]:[value]" pairs from a string into a list of TwoStringKey. The parse
 * runs inside runCatching, and OutcomeUnwrapper.toOutcome turns its Result into an AnalysisInput.
 * The companion object separately samples the runtime's total memory.
 */
package com.zalmeza.android.fpjs_pro_internal

internal class SegmentParser {

    operator fun invoke(payload: String): AnalysisInput<List<TwoStringKey>, Throwable> = OutcomeUnwrapper.toOutcome(runCatching { parseSegments(payload) })

    private fun parseSegments(payload: String): List<TwoStringKey> = buildList {
        // Scanning resumes at the next '[' after each segment. For "[a]:[1] [b]", the scan records
        // (a,1), finds no value after b, and then finds no further '['.
        var cursor = payload.indexOf('[')
        while (cursor >= 0) {
            val next = parseSegment(payload, cursor, this)
            cursor = if (next == -1) -1 else payload.indexOf('[', next)
        }
    }

    // Reads "[key]:[value]" from the key's opening bracket. Returns the index after the value,
    // the index after the key when no value follows, or -1 when a bracket is left open.
    private fun parseSegment(string: String, keyStart: Int, segments: MutableList<TwoStringKey>): Int {
        val keyEndIndex = string.indexOf(']', keyStart + 1)
        if (keyEndIndex < 0) return -1

        val afterKeyIndex = skipWhitespace(string, keyEndIndex + 1)
        // When no colon follows the key, valueStartIndex goes past the end, so only the key is
        // skipped. For "[a] [b]" nothing is recorded for a, and [b] is then read as a new key.
        val valueStartIndex = when (string.getOrNull(afterKeyIndex)) {
            null -> string.length
            ':' -> skipWhitespace(string, afterKeyIndex + 1)
            else -> string.length
        }
        if (string.getOrNull(valueStartIndex) != '[') return keyEndIndex + 1

        val valueEndIndex = string.indexOf(']', valueStartIndex + 1)
        if (valueEndIndex < 0) return -1

        val key = string.substring(keyStart + 1, keyEndIndex)
        segments.add(TwoStringKey(key, string.substring(valueStartIndex + 1, valueEndIndex)))
        return valueEndIndex + 1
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
            // The remainder is 0 on the first call and on every 5131566th call after it, and only
            // then is totalMemory read again. The Long value is narrowed to Int.
            val remainder = memoryRead % 5131566
            memoryRead++
            if (remainder != 0) return lastMemoryTotal
            lastMemoryTotal = Runtime.getRuntime().totalMemory().toInt()
            return lastMemoryTotal
        }
    }
}
