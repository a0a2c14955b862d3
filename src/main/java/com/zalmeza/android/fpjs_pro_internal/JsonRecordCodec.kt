package com.zalmeza.android.fpjs_pro_internal

import org.json.JSONArray

/**
 * Converts SessionHolder lists to and from a JSON array of objects. Both directions catch any
 * exception and return it inside an Outcome.
 */
class JsonRecordCodec {

    /**
     * Each key is resolved once per codec instance, on first use, and parsing and serializing use
     * the same keys.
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
     * An empty array yields an empty list.
     */
    fun parseRecords(bytes: ByteArray): com.zalmeza.android.fpjs_pro_internal.Outcome = runCatching {
        val jsonArray = JSONArray(String(bytes))
        // getJSONObject throws on an entry that is not an object, so one such entry fails the
        // whole parse.
        val jsonRecords = (0 until jsonArray.length())
            .mapNotNull { index -> jsonArray.getJSONObject(index) }

        jsonRecords.map { jsonRecord ->
            // The counter keeps its default value unless the record carries one.
            SessionHolder(
                jsonRecord.getStringOrNull(firstTextKey),
                jsonRecord.getStringOrNull(secondTextKey),
                jsonRecord.getIntOrNull(codeKey),
                firstNumber = jsonRecord.getLongOrNull(firstNumberKey),
                secondNumber = jsonRecord.getLongOrNull(secondNumberKey),
                thirdNumber = jsonRecord.getLongOrNull(thirdNumberKey),
                fourthNumber = jsonRecord.getLongOrNull(fourthNumberKey),
                fifthNumber = jsonRecord.getLongOrNull(fifthNumberKey),
                sixthNumber = jsonRecord.getLongOrNull(sixthNumberKey),
                lastText = jsonRecord.getStringOrNull(lastTextKey)
            ).apply {
                // The counter is read with the Int getter, unlike the Long number fields.
                jsonRecord.getIntOrNull(counterKey)?.let { counter = it.toInt() }
            }
        }
    }.toOutcome()

    fun serializeRecords(
        records: List<SessionHolder>
    ): com.zalmeza.android.fpjs_pro_internal.Outcome = runCatching {
        // An empty list serializes to "[]".
        records
            .map { record ->
                mapOf(
                    firstTextKey to record.firstText,
                    secondTextKey to record.secondText,
                    codeKey to record.code,
                    firstNumberKey to record.firstNumber,
                    secondNumberKey to record.secondNumber,
                    thirdNumberKey to record.thirdNumber,
                    fourthNumberKey to record.fourthNumber,
                    fifthNumberKey to record.fifthNumber,
                    counterKey to record.counter,
                    sixthNumberKey to record.sixthNumber,
                    lastTextKey to record.lastText,
                )
            }
            .let(::JSONArray)
            .toString()
            .toByteArray()
    }.toOutcome()
}
