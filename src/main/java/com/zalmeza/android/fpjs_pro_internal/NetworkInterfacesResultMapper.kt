/*
 * Turns an outcome holding network interface entries into a signal under one key, with each entry
 * reduced to its name and an up flag.
 */
package com.zalmeza.android.fpjs_pro_internal

/**
 * Mapper that maps a list of interface entries to [Signal]
 */
internal object NetworkInterfacesResultMapper {

    private val key = SignalKeys.InterfacesKey.value()


    @JvmStatic
    fun toParsedResult(outcome: Outcome<List<NetworkInterfacesProvider.NetworkInterfaceInfo>, *>): Signal<*> {
        return when (outcome) {
            is OutcomeSuccess -> {
                // Each interface becomes a two-entry map, so the signal carries a list of maps in
                // the input's order, and an empty list gives an empty success.
                val successValue = outcome.value.map { networkData ->
                    mapOf(
                        SignalKeys.InterfaceNameKey.value() to networkData.getName(),
                        SignalKeys.InterfaceUpKey.value() to networkData.isUp()
                    )
                }

                Signal.SignalSuccess(
                    key,
                    successValue,
                )
            }
            is OutcomeFailure -> {
                Signal.SignalFailure(
                    key,
                    null,
                    StatusCode.CodedStatus.Unspecified,
                )
            }
        }
    }
}
