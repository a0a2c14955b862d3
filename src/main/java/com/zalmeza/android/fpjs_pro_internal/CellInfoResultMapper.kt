/*
 * Turns a list of cell records into a success signal holding one key-value map per record, or
 * turns a failure into a failure signal whose status is picked from the error type. Each map gets
 * four entries for every record, then optional entries only for values that are non-null, so the
 * set of entries can differ between records of one list. Values that are not plain properties come
 * from a shared NetworkCellInfo.dispatch call fed with fresh salts from DispatchSalt.Generator, so
 * mapping a list consumes generator values in a fixed order per record.
 */
package com.zalmeza.android.fpjs_pro_internal

object CellInfoResultMapper {

    /**
     * The tag is resolved once, when the object is first used, and labels both the success and the
     * failure results.
     */
    private val TAG = MapperTags.v7_2.g.component9()

    @JvmStatic
    fun mapResult(input: AnalysisInput<List<NetworkCellInfo>, Throwable>): AnalysisResult = when (input) {

        is PermissionGrantedState -> {
            // An empty list maps to a success carrying an empty list, not to a failure.
            val cellInfoList = input.value

            // buildMap keeps insertion order, so each map's keys come out in the order of the put
            // calls below.
            val mapped: List<Map<String, Any?>> = cellInfoList.map { cellInfo: NetworkCellInfo ->
                buildMap<String, Any?> {
                    // Each dispatched value draws three salts before the call and a fourth inside it.
                    put(
                        MapperTags.v6_2.g.component9(),
                        cellInfo.let {
                            // Draw order and argument order differ: the first salt goes to the
                            // sixth argument, the second to the second, the third to the seventh
                            // and the fourth to the fourth, so reordering these declarations
                            // changes what dispatch receives.
                            val seed1 = DispatchSalt.Generator.next()
                            val seed2 = DispatchSalt.Generator.next()
                            val seed3 = DispatchSalt.Generator.next()
                            (NetworkCellInfo.dispatch(
                                -277936758,
                                seed2,
                                277936762,
                                DispatchSalt.Generator.next(),
                                arrayOf<Any?>(it),
                                seed1,
                                seed3
                            ) as CellType).toPayload()
                        },
                    )

                    // Together with the CellType payload above, this Boolean, the level and the
                    // next Int are written for every record, because their casts are non-nullable.
                    put(
                        MapperTags.X2_2.g.component9(),
                        cellInfo.let {
                            val seed1 = DispatchSalt.Generator.next()
                            val seed2 = DispatchSalt.Generator.next()
                            val seed3 = DispatchSalt.Generator.next()
                            NetworkCellInfo.dispatch(
                                1466600117,
                                seed2,
                                -1466600117,
                                DispatchSalt.Generator.next(),
                                arrayOf<Any?>(it),
                                seed1,
                                seed3
                            ) as Boolean
                        },
                    )

                    // level is read straight from the record without a dispatch, so it draws no
                    // salts, and its key is present even when the value is null.
                    put(MapperTags.B6_2.g.component9(), cellInfo.level)

                    put(
                        MapperTags.t.g.component9(),
                        cellInfo.let {
                            val seed1 = DispatchSalt.Generator.next()
                            val seed2 = DispatchSalt.Generator.next()
                            val seed3 = DispatchSalt.Generator.next()
                            NetworkCellInfo.dispatch(
                                -166800574,
                                seed2,
                                166800575,
                                DispatchSalt.Generator.next(),
                                arrayOf<Any?>(it),
                                seed1,
                                seed3
                            ) as Int
                        },
                    )

                    // From here on each entry is put only when its value is non-null, so a record
                    // with all of them null yields a four-entry map.
                    cellInfo.connectionStatus?.let {
                        put(MapperTags.U2_2.g.component9(), it)
                    }

                    cellInfo.timestampMillis?.let {
                        put(MapperTags.Y1_2.g.component9(), it)
                    }

                    // The nullable cast lets dispatch return null; the salts are drawn either way,
                    // so a null result still advances the generator.
                    cellInfo.let {
                        val seed1 = DispatchSalt.Generator.next()
                        val seed2 = DispatchSalt.Generator.next()
                        val seed3 = DispatchSalt.Generator.next()
                        (NetworkCellInfo.dispatch(
                            1085500149,
                            seed2,
                            -1085500144,
                            DispatchSalt.Generator.next(),
                            arrayOf<Any?>(it),
                            seed1,
                            seed3
                        ) as String?)?.let { value -> put(MapperTags.O2_2.g.component9(), value) }
                    }

                    cellInfo.mnc?.let {
                        put(MapperTags.R6_2.g.component9(), it)
                    }

                    // Dispatched values are mixed with direct properties, but every record makes
                    // eight dispatch calls and so takes 32 salt draws, whichever values turn out
                    // null.
                    cellInfo.let {
                        val seed1 = DispatchSalt.Generator.next()
                        val seed2 = DispatchSalt.Generator.next()
                        val seed3 = DispatchSalt.Generator.next()
                        (NetworkCellInfo.dispatch(
                            371569914,
                            seed2,
                            -371569906,
                            DispatchSalt.Generator.next(),
                            arrayOf<Any?>(it),
                            seed1,
                            seed3
                        ) as Int?)?.let { value -> put(MapperTags.W2_2.g.component9(), value) }
                    }

                    cellInfo.let {
                        val seed1 = DispatchSalt.Generator.next()
                        val seed2 = DispatchSalt.Generator.next()
                        val seed3 = DispatchSalt.Generator.next()
                        (NetworkCellInfo.dispatch(
                            726315851,
                            seed2,
                            -726315844,
                            DispatchSalt.Generator.next(),
                            arrayOf<Any?>(it),
                            seed1,
                            seed3
                        ) as Long?)?.let { value -> put(MapperTags.c7_2.g.component9(), value) }
                    }

                    cellInfo.pci?.let {
                        put(MapperTags.R2_2.g.component9(), it)
                    }

                    cellInfo.let {
                        val seed1 = DispatchSalt.Generator.next()
                        val seed2 = DispatchSalt.Generator.next()
                        val seed3 = DispatchSalt.Generator.next()
                        (NetworkCellInfo.dispatch(
                            1895284551,
                            seed2,
                            -1895284548,
                            DispatchSalt.Generator.next(),
                            arrayOf<Any?>(it),
                            seed1,
                            seed3
                        ) as Int?)?.let { value -> put(MapperTags.a2_2.g.component9(), value) }
                    }

                    cellInfo.psc?.let {
                        put(MapperTags.E1_2.g.component9(), it)
                    }

                    cellInfo.let {
                        val seed1 = DispatchSalt.Generator.next()
                        val seed2 = DispatchSalt.Generator.next()
                        val seed3 = DispatchSalt.Generator.next()
                        (NetworkCellInfo.dispatch(
                            317665342,
                            seed2,
                            -317665336,
                            DispatchSalt.Generator.next(),
                            arrayOf<Any?>(it),
                            seed1,
                            seed3
                        ) as Int?)?.let { value -> put(MapperTags.G2_2.g.component9(), value) }
                    }

                    cellInfo.systemId?.let {
                        put(MapperTags.r6_2.g.component9(), it)
                    }
                }
            }

            // The maps stay in the same order as the input list.
            SuccessCheck(TAG, mapped)
        }

        is FailureInput -> {
            // The checks run in order and stop at the first match: a FingerprintException wrapping
            // a MissingPermissionException gives Unavailable, and a MissingPermissionException
            // nested two causes deep matches neither test and gives Unspecified.
            val error = input.error
            // The reason follows the error itself or its direct cause.
            FailureCheck(
                TAG,
                null,
                if (error is FingerprintException || error.cause is FingerprintException) {
                    StatusCode.CodedStatus.Unavailable
                } else if (error is MissingPermissionException || error.cause is MissingPermissionException) {
                    StatusCode.CodedStatus.Denied
                } else {
                    // A null cause fails both is-checks, so an unrelated error without a cause
                    // ends up here.
                    StatusCode.CodedStatus.Unspecified
                },
            )
        }
    }
}
