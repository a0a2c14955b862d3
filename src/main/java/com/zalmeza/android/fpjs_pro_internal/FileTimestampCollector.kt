package com.zalmeza.android.fpjs_pro_internal

import com.zalmeza.android.fpjs_pro.raw_signal_providers.file_timestamps.FileTimestamps
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/**
 * Extracts three timestamps from a text and combines them into [FileTimestamps].
 */
internal class FileTimestampCollector {

    /**
     * Gathers file timestamps from the given file content.
     *
     * Each of the three timestamps is located by its own prefix pattern.
     *
     * @param fileContent The content of the file as a string.
     * @return An [Outcome] object containing the file timestamps ([FileTimestamps]),
     * or the failure that stopped the collection.
     */
    fun collectTimestamps(
        fileContent: String
    ): Outcome<FileTimestamps, *>? {
        // A BindException from any bind stops collection, and the failure held by the scope is
        // returned in place of a result.
        val scope = OutcomeScope()
        return try {
            val timestamps = FileTimestamps(
                scope.bind(parseTimestamp(fileContent, StringTable.FirstTimestampPrefix.text())),
                scope.bind(parseTimestamp(fileContent, StringTable.SecondTimestampPrefix.text())),
                scope.bind(parseTimestamp(fileContent, StringTable.ThirdTimestampPrefix.text()))
            )
            Success(timestamps)
        } catch (e: BindException) {
            scope.failure
        }
    }

    /**
     * Finds the timestamp that follows the given prefix pattern and converts it to nanoseconds.
     *
     * @param text The string to search in.
     * @param prefix The regular expression placed before the timestamp.
     * @return An [Outcome] object containing the timestamp in nanoseconds or an error.
     */
    private fun parseTimestamp(
        text: String,
        prefix: String
    ): Outcome<Long, Throwable> {
        // Any exception, including a !! on a missing match or group, becomes a Failure, and
        // flatten merges it with the Outcome from dateSecond.
        val outcome: Outcome<Outcome<Long, Throwable>, Throwable> = try {
            val suffix = StringTable.PatternSuffix.text()
            // The lazy (.*?) stops at the first suffix match; groups inside the prefix also count,
            // so adding one there shifts 3, 5 and 7.
            val match = Regex(prefix + "(.*?)(" + suffix + ")").find(text)
            // Groups 3, 5 and 7 hold the date, the nanoseconds and the optional zone offset
            val date = match?.groups?.get(3)?.value!!
            val subseconds = match?.groups?.get(5)?.value!!
            val zone = match?.groups?.get(7)?.value
            Success(dateSecond(date, subseconds, zone))
        } catch (e: Throwable) {
            Failure(e)
        }
        return outcome.flatten()
    }

    /**
     * Combines the date, the nanosecond part and the optional zone offset into nanoseconds.
     */
    private fun dateSecond(
        second: String,
        subseconds: String,
        zone: String?
    ): Outcome<Long, Throwable> = try {
        // Locale.US keeps parsing independent of the device locale.
        val format = SimpleDateFormat(StringTable.DatePattern.text(), Locale.US)
        val zoneOutcome: Outcome<TimeZone, Throwable> = try {
            Success(TimeZone.getTimeZone(StringTable.TimeZoneId.text()))
        } catch (e: Throwable) {
            Failure(e)
        }
        val tz = zoneOutcome.getOrDefault(TimeZone.getTimeZone(StringTable.FallbackTimeZoneId.text()))

        format.calendar.timeZone = tz

        val date = format.parse(second)!!

        val nanos = subseconds.toLong()
        // A malformed offset counts as zero instead of failing the whole timestamp.
        val conversion = if (zone == null) 0L else parseOffset(zone).getOrDefault(null) ?: 0L

        // Milliseconds become nanoseconds and subseconds are added as raw nanoseconds: 1,500 ms
        // with "250" gives 1,500,000,250.
        Success(date.time * 1_000_000 + nanos + conversion)
    } catch (e: Throwable) {
        Failure(e)
    }

    /**
     * Converts a "±HHMM" timezone offset to nanoseconds; a '+' offset gives a negative value.
     */
    private fun parseOffset(offset: String): Outcome<Long, Throwable> = try {
        require(offset.length == 5)

        require(
            listOf('-', '+').contains(offset[0])
        )

        val numbers = offset.substring(1..4)
        numbers.forEach {
            require(it.isDigit())
        }

        val offsetHours = offset.substring(1..2).toLong()
        require(offsetHours in 0L..23L)
        val offsetMinutes = offset.substring(3..4).toLong()
        require(offsetMinutes in 0L..59L)

        val sign = offset[0]

        // "+0130" gives (1 * 60 + 30) * 60 * 1,000,000,000 = 5,400,000,000,000, which is negated
        // below.
        val absoluteOffsetNanos = (offsetHours * 60 + offsetMinutes) * 60 * 1_000_000_000

        Success(
            when (sign) {
                '+' -> -absoluteOffsetNanos
                '-' -> absoluteOffsetNanos
                else -> throw Exception()
            }
        )
    } catch (e: Throwable) {
        Failure(e)
    }
}
