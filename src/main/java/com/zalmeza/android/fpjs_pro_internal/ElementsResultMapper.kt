/*
 * Summarizes a list of session timing records into one success signal, or reports a failure when
 * the list is empty or the input is an error. The success map holds a dispatched Long computed
 * over the whole list, the maximum from NumericListUtils.maxValue, and under "el" one map per
 * record with its timings, attempt and status code, in list order.
 */
package com.zalmeza.android.fpjs_pro_internal

object ElementsResultMapper {

    private val TAG = MapperTags.D4_2.g.component9()

    @JvmStatic
    fun mapEvents(input: AnalysisInput<List<SessionHolder>, *>): AnalysisResult =
        when (input) {
            is SuccessResult -> {
                val events = input.value
                // An empty record list is reported as unavailable.
                if (events.isEmpty()) {
                    Signal.SignalFailure(
                        TAG,
                        null,
                        StatusCode.CodedStatus.Unavailable,
                    )
                } else {
                    val dispatchedKey = MapperTags.E1_2.g.component9()
                    // Salts come from RecordSalt, and Kotlin evaluates arguments left to right, so
                    // the first draw lands in argument one, the third in argument three, the
                    // fourth in argument five and the second in argument six.
                    val seed1 = RecordSalt.Generator.next()
                    val seed2 = RecordSalt.Generator.next()
                    val dispatched = NumericListUtils.dispatchNumeric(
                        seed1,
                        -1976390346,
                        RecordSalt.Generator.next(),
                        1976390347,
                        RecordSalt.Generator.next(),
                        seed2,
                        arrayOf<Any?>(events)
                    ) as Long
                    // mapOf keeps insertion order, so the summary keys and each record's keys come
                    // out in the order written.
                    Signal.SignalSuccess(
                        TAG,
                        mapOf(
                            dispatchedKey to dispatched,
                            MapperTags.G1_2.g.component9() to NumericListUtils.maxValue(events),
                            "el" to events.map { record ->
                                mapOf(
                                    MapperTags.Z2_2.g.component9() to record.startTime,
                                    MapperTags.i1_2.g.component9() to record.endTime,
                                    MapperTags.V2_2.g.component9() to record.totalTime(),
                                    MapperTags.u6_2.g.component9() to record.attempt,
                                    MapperTags.p3_2.g.component9() to record.initTime,
                                    MapperTags.a3_2.g.component9() to record.signalsTime,
                                    MapperTags.c3_2.g.component9() to record.betweenTime,
                                    MapperTags.L2_2.g.component9() to record.sendTime,
                                    MapperTags.K2_2.g.component9() to record.receiveTime,
                                    MapperTags.D1_2.g.component9() to record.statusCode,
                                ).let { map ->
                                    record.errorName?.let {
                                        // Adding the pair builds a new map, so errorName is
                                        // appended last and only when it is non-null; a record
                                        // without an error keeps its ten entries.
                                        map + (MapperTags.d4_2.g.component9() to it)
                                    } ?: map
                                }
                            }
                        ),
                    )
                }
            }

            is ErrorResult -> {
                // The error itself is not inspected: every error input yields Unspecified, unlike
                // the empty list, which gives Unavailable.
                Signal.SignalFailure(
                    TAG,
                    null,
                    StatusCode.CodedStatus.Unspecified,
                )
            }
        }
}
