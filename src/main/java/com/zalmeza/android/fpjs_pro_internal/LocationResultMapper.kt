package com.zalmeza.android.fpjs_pro_internal

import android.location.Location

/**
 * Maps a location Outcome to a Signal. Only one combination of checks yields success; every other
 * path is a failure status.
 */
internal object LocationResultMapper {
    private val label: String = SignalKeys
        .LocationLabel
        .value()

    @JvmStatic
    fun mapLocationResult(
        outcome: Outcome<*, *>
    ): Signal<*> {

        return when (outcome) {
            is SuccessResult<*> -> {
                val flagArgs = arrayOfNulls<Any?>(1)
                val locationArgs = arrayOfNulls<Any?>(1)
                val state =
                    outcome.value as LocationState
                locationArgs[0] = state
                flagArgs[0] = state
                // Seeds are drawn in statement order but passed in a different order. Reordering
                // these lines changes which value reaches which argument.
                val locationSeed = StateSeeds.Source.next()
                val locationSeed1 = StateSeeds.Source.next()
                val location = LocationState.dispatch(
                    StateSeeds.Source.next(), locationArgs, locationSeed1, locationSeed,
                    1524681642, StateSeeds.Source.next(), -1524681639
                ) as Location?
                val flagSeed = StateSeeds.Source.next()
                val flagSeed1 = StateSeeds.Source.next()
                val flag = LocationState.dispatch(
                    StateSeeds.Source.next(), flagArgs, flagSeed1, flagSeed,
                    -1763467374, StateSeeds.Source.next(), 1763467376
                ) as Boolean
                val entries = state.entries()
                val elapsed = state.elapsed()
                val details = state.details()
                val hasGrants = !state.grants().isEmpty()
                // Success requires flag, non-empty grants and a non-null location. The payload is
                // built from the location plus entries, elapsed and details.
                if (flag
                    && hasGrants
                    && location != null
                ) {
                    val payloadArgs = arrayOf<Any?>(
                        LocationInfo.create(location, entries, elapsed, details)
                    )
                    val payloadSeed = ModelSeed.next()
                    val payloadSeed1 = ModelSeed.next()
                    val map = LocationInfo.toMap(
                        273733629, payloadArgs, ModelSeed.next(), payloadSeed,
                        -273733628, ModelSeed.next(), payloadSeed1
                    ) as Map<*, *>
                    return Signal.SignalSuccess(
                        label,
                        map
                    )
                }
                // With flag and grants but no location, the status is Denied, yet a payload
                // without the location is still attached.
                if (flag
                    && hasGrants
                    && location == null
                ) {
                    val payloadArgs = arrayOf<Any?>(
                        MatchKey.create(entries, elapsed, details)
                    )
                    val payloadSeed = FallbackSeeds.Source.next()
                    val payloadSeed1 = FallbackSeeds.Source.next()
                    val map = MatchKey.dispatch(
                        1380365571, payloadSeed, -1380365571, FallbackSeeds.Source.next(),
                        payloadSeed1, payloadArgs, FallbackSeeds.Source.next()
                    ) as Map<*, *>
                    return Signal.SignalFailure(
                        label,
                        map,
                        StatusCode
                            .CodedStatus
                            .Denied
                    )
                }
                // Without flag, non-empty grants give Unavailable whatever the location is.
                if (!flag && hasGrants) {
                    return Signal.SignalFailure(
                        label,
                        null,
                        StatusCode
                            .CodedStatus
                            .Unavailable
                    )
                }
                // Flag with empty grants gives Timeout. The remaining case, no flag and no grants,
                // gives Unspecified.
                return if (flag
                    && !hasGrants
                    ) {
                    Signal.SignalFailure(
                        label,
                        null,
                        StatusCode
                            .CodedStatus
                            .Timeout
                    )
                } else {
                    Signal.SignalFailure(
                        label,
                        null,
                        StatusCode
                            .CodedStatus
                            .Unspecified
                    )
                }
            }
            is ErrorResult<*> -> {
                // A failed Outcome yields Unspecified with no payload; its error is not inspected.
                Signal.SignalFailure(
                    label,
                    null,
                    StatusCode
                        .CodedStatus
                        .Unspecified
                )
            }
        }
    }
}
