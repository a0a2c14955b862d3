package com.zalmeza.android.fpjs_pro_internal

/**
 * Turns a scan Outcome into a Signal under one fixed label. On success it builds one four-entry
 * map per record, in input order.
 */
internal object ScanResultMapper {

    private val label: String = SignalKeys
        .ScanResultsLabel
        .value()

    @JvmStatic
    fun mapResult(
        outcome: Outcome<*, *>
    ): Signal<*> {

        return when (outcome) {
            is SuccessResult -> {
                val list =
                    outcome.value as List<LocationResult>
                // The capacity is the record count because exactly one map is added per record. An
                // empty list gives a successful empty result.
                val result = ArrayList<Map<String, Any?>>(list.size)
                for (entry in list) {
                    val numberArgs = arrayOfNulls<Any?>(1)
                    val flagArgs = arrayOfNulls<Any?>(1)
                    flagArgs[0] = entry
                    val primaryPair: Pair<String, Any?> =
                        (SignalKeys
                            .PrimaryFieldKey
                            .value()
                            .to(
                                entry.primaryField()
                            ))
                    val flagKey: String = SignalKeys
                        .FlagKey
                        .value()
                    numberArgs[0] = entry
                    // flagSeed is the first of four values drawn but is passed as the fourth
                    // argument. Reordering these statements changes which value reaches each
                    // argument.
                    val flagSeed = ResultSeeds.Source.next()
                    // The cast throws if dispatch returns anything but a Boolean.
                    val flag = LocationResult.dispatch(-318312458, 318312458,
                        ResultSeeds.Source.next(), flagSeed, ResultSeeds.Source.next(),
                        ResultSeeds.Source.next(), flagArgs) as Boolean
                    val flagPair: Pair<String, Any?> = flagKey to flag
                    val secondaryPair: Pair<String, Any?> =
                        (SignalKeys
                            .SecondaryFieldKey
                            .value()
                            .to(
                                entry.secondaryField()
                            ))
                    val numberKey: String = SignalKeys
                        .NumberKey
                        .value()
                    // numberSeed follows the same rule: drawn first, passed fourth. The Long cast
                    // throws on null.
                    val numberSeed = ResultSeeds.Source.next()
                    val numberPair: Pair<String, Any?> =
                        (numberKey.to(
                            LocationResult.dispatch(1814920663,
                                -1814920662, ResultSeeds.Source.next(), numberSeed,
                                ResultSeeds.Source.next(), ResultSeeds.Source.next(),
                                numberArgs) as Long
                        ))
                    result.add(
                        mapOf<String, Any?>(*arrayOf(primaryPair, flagPair,
                            secondaryPair, numberPair))
                    )
                }
                Signal.SignalSuccess(label, result)
            }
            is ErrorResult -> {
                // The error must be a FailureInputCodec. Each of its four cases maps to one
                // CodedStatus, and no payload is attached.
                val reason =
                    outcome.error as FailureInputCodec
                val status: StatusCode.CodedStatus =
                    when (reason) {
                        FailureInputCodec.NotAvailable -> {
                            StatusCode
                                .CodedStatus
                                .Unavailable
                        }
                        FailureInputCodec.TimedOut -> {
                            StatusCode
                                .CodedStatus
                                .Timeout
                        }
                        FailureInputCodec.PermissionDenied -> {
                            StatusCode
                                .CodedStatus
                                .Denied
                        }
                        FailureInputCodec.Other -> {
                            StatusCode
                                .CodedStatus
                                .Unspecified
                        }
                    }
                Signal.SignalFailure(
                    label, null, status
                )
            }
        }
    }
}
