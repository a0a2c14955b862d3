/*
 * Converts a collected list of network interfaces into the device-info signal. Each interface
 * becomes a map of its name, IPv4 addresses and IPv6 addresses, keyed by the property field
 * markers.
 */
package com.zalmeza.android.fpjs_pro_internal

object DeviceInfoCollector {
    private val signalSourceName = SignalSource.DEVICE_INFO_SIGNAL.instance.markerValue

    @JvmStatic
    fun toResult(outcome: Outcome<List<NetworkInterfaceCollector.NetworkInterfaceInfo>, *>): Signal<*> {
        // Any error, whatever its payload, yields a failure with no value and the Unspecified
        // status code. An empty list still succeeds, with an empty list of maps.
        return when (outcome) {
            // Each property is reported as a map of its three fields.
            is SuccessResult -> Signal.SignalSuccess(
                signalSourceName,
                outcome.value.map { property ->
                    mapOf(
                        SignalSource.PROPERTY_FIRST_FIELD.instance.markerValue to property.name,
                        SignalSource.PROPERTY_SECOND_FIELD.instance.markerValue to property.ipv4Addresses,
                        SignalSource.PROPERTY_THIRD_FIELD.instance.markerValue to property.ipv6Addresses
                    )
                }
            )
            is ErrorResult -> Signal.SignalFailure(
                signalSourceName,
                null,
                StatusCode.CodedStatus.Unspecified
            )
        }
    }
}
