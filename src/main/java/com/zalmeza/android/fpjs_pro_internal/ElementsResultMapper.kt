package com.zalmeza.android.fpjs_pro_internal

/**
 * Turns timing records into a check result under one fixed tag. Any failure input maps to
 * Unspecified.
 */
object ElementsResultMapper {

    private val TAG = setScrollYX30569T8767.D4_2.g.component9()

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
                    val dispatchedKey = setScrollYX30569T8767.E1_2.g.component9()
                    // Two salts are drawn here and two more inside the argument list, in slots 3
                    // and 5. seed1 goes in slot 1 and seed2 in slot 6, so the draw order matters.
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
                    // The payload holds three entries: the dispatched Long, the aggregate, and
                    // "el" with one map per record in input order.
                    Signal.SignalSuccess(
                        TAG,
                        mapOf(
                            dispatchedKey to dispatched,
                            setScrollYX30569T8767.G1_2.g.component9() to NumericListUtils.maxValue(events),
                            "el" to events.map { record ->
                                mapOf(
                                    setScrollYX30569T8767.Z2_2.g.component9() to record.startTime,
                                    setScrollYX30569T8767.i1_2.g.component9() to record.endTime,
                                    setScrollYX30569T8767.V2_2.g.component9() to record.totalTime(),
                                    setScrollYX30569T8767.u6_2.g.component9() to record.attempt,
                                    setScrollYX30569T8767.p3_2.g.component9() to record.initTime,
                                    setScrollYX30569T8767.a3_2.g.component9() to record.signalsTime,
                                    setScrollYX30569T8767.c3_2.g.component9() to record.betweenTime,
                                    setScrollYX30569T8767.L2_2.g.component9() to record.sendTime,
                                    setScrollYX30569T8767.K2_2.g.component9() to record.receiveTime,
                                    setScrollYX30569T8767.D1_2.g.component9() to record.statusCode,
                                ).let { map ->
                                    record.errorName?.let {
                                        // The error name is added only when present. map + pair
                                        // builds a new map and leaves the original unchanged.
                                        map + (setScrollYX30569T8767.d4_2.g.component9() to it)
                                    } ?: map
                                }
                            }
                        ),
                    )
                }
            }

            is ErrorResult -> {
                // The failure's error is not inspected, so every failure reports the same reason.
                Signal.SignalFailure(
                    TAG,
                    null,
                    StatusCode.CodedStatus.Unspecified,
                )
            }
        }
}
