/*
 * Converts lists of SessionHolder records to and from JSON array bytes, one JSON object per
 * record. Both directions use the same eleven lazily resolved keys, so records written by
 * serializeRecords carry the names parseRecords reads. Any exception in either direction is caught
 * by runCatching and returned as the failure side of an Outcome instead of being thrown.
 */
package com.zalmeza.android.fpjs_pro_internal

import org.json.JSONArray

class JsonRecordCodec {

    /**
     * Each key is resolved on first use and then reused by this instance.
     */
    private val firstTextKey by lazy { RecordKeys.FirstText.key.value() }
    private val secondTextKey by lazy { RecordKeys.SecondText.key.value() }
    private val codeKey by lazy { RecordKeys.Code.key.value() }
    private val firstNumberKey by lazy { RecordKeys.FirstNumber.key.value() }
    private val secondNumberKey by lazy { RecordKeys.SecondNumber.key.value() }
    private val thirdNumberKey by lazy { RecordKeys.ThirdNumber.key.value() }
    private val fourthNumberKey by lazy { RecordKeys.FourthNumber.key.value() }
    private val fifthNumberKey by lazy { RecordKeys.FifthNumber.key.value() }
    private val counterKey by lazy { RecordKeys.Counter.key.value() }
    private val sixthNumberKey by lazy { RecordKeys.SixthNumber.key.value() }
    private val lastTextKey by lazy { RecordKeys.LastText.key.value() }

    /**
     * Bytes are decoded as UTF-8. If the top-level value is not an array, or any element is not an
     * object, the parse throws inside runCatching, so the call returns a failure rather than a
     * partial list.
     */
    fun parseRecords(bytes: ByteArray): Outcome<List<SessionHolder>, Throwable> = runCatching {
        val jsonArray = JSONArray(String(bytes))
        val jsonRecords = (0 until jsonArray.length())
            .mapNotNull { index -> jsonArray.getJSONObject(index) }

        jsonRecords.map { jsonRecord ->
            // The counter keeps its default value unless the record carries one.
            SessionHolder(
                JsonExtractor.getString(jsonRecord, firstTextKey),
                JsonExtractor.getString(jsonRecord, secondTextKey),
                JsonExtractor.getInt(jsonRecord, codeKey),
                startTime = JsonExtractor.getLong(jsonRecord, firstNumberKey),
                endTime = JsonExtractor.getLong(jsonRecord, secondNumberKey),
                initTime = JsonExtractor.getLong(jsonRecord, thirdNumberKey),
                signalsTime = JsonExtractor.getLong(jsonRecord, fourthNumberKey),
                betweenTime = JsonExtractor.getLong(jsonRecord, fifthNumberKey),
                receiveTime = JsonExtractor.getLong(jsonRecord, sixthNumberKey),
                errorName = JsonExtractor.getString(jsonRecord, lastTextKey)
            ).apply {
                // toInt narrows the extracted value to the Int type of attempt.
                JsonExtractor.getInt(jsonRecord, counterKey)?.let { attempt = it.toInt() }
            }
        }
    }.toOutcome()

    fun serializeRecords(
        records: List<SessionHolder>
    ): Outcome<ByteArray, Throwable> = runCatching {
        // Each map uses the same keys parseRecords reads. JSONArray wraps the maps as objects, and
        // the text is encoded as UTF-8, matching the decoding in parseRecords.
        records
            .map { record ->
                mapOf(
                    firstTextKey to record.firstText,
                    secondTextKey to record.secondText,
                    codeKey to record.statusCode,
                    firstNumberKey to record.startTime,
                    secondNumberKey to record.endTime,
                    thirdNumberKey to record.initTime,
                    fourthNumberKey to record.signalsTime,
                    fifthNumberKey to record.betweenTime,
                    counterKey to record.attempt,
                    sixthNumberKey to record.receiveTime,
                    lastTextKey to record.errorName,
                )
            }
            .let(::JSONArray)
            .toString()
            .toByteArray()
    }.toOutcome()
}
