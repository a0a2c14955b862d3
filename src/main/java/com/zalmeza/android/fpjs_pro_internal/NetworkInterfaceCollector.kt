/*
 * Lists the device's network interfaces with each one's IPv4 and IPv6 addresses as strings.
 * fetchInterfaces runs its work inside component5, which gives a nested outcome. The inner outcome
 * holds either the interface list or UnavailableMarker when the platform returns no enumeration.
 * An error from component5 itself is replaced by FailureMarker before the two levels are
 * flattened. An interface whose addresses throw while being read is dropped rather than failing
 * the whole result.
 */
package com.zalmeza.android.fpjs_pro_internal

import java.net.Inet4Address
import java.net.Inet6Address
import java.net.NetworkInterface
import java.util.Collections

/**
 * Collects info about available network interfaces.
 */
class NetworkInterfaceCollector {

    fun fetchInterfaces(): Outcome<List<NetworkInterfaceInfo>, ProbeOutcome> {
        val guarded = component5 {
            val interfacesRaw = NetworkInterface.getNetworkInterfaces()
                ?: return@component5 ErrorResult(ProbeOutcome.UnavailableMarker)
            SuccessResult(
                Collections
                    .list(interfacesRaw)
                    .filterNotNull()
                    .mapNotNull { nic ->
                        // An interface whose addresses cannot be read is skipped
                        (try {
                            Collections.list(nic.inetAddresses)
                                .mapNotNull { address ->
                                    val withoutInterfaceName = address.hostAddress?.split('%')?.get(0)
                                        ?: return@mapNotNull null

                                    Pair(address, withoutInterfaceName)
                                }
                                .let { address ->
                                    val ipv4 = address.mapNotNull {
                                        // Each address is sorted by its class, so one that is
                                        // neither Inet4Address nor Inet6Address appears in neither
                                        // list.
                                        if (it.first is Inet4Address) {
                                            it.second
                                        } else {
                                            null
                                        }
                                    }

                                    val ipv6 = address.mapNotNull {
                                        if (it.first is Inet6Address) {
                                            it.second
                                        } else {
                                            null
                                        }
                                    }

                                    SuccessResult(
                                        NetworkInterfaceInfo(
                                            name = nic.name,
                                            ipv4Addresses = ipv4,
                                            ipv6Addresses = ipv6
                                        )
                                    )
                                }
                        } catch (e: Throwable) {
                            ErrorResult(e)
                        }).getOrDefault(null)
                    }
            )
        }

        // Only the outer error is rewritten; an inner UnavailableMarker passes through unchanged
        // and surfaces after flatten.
        val mapped = when (guarded) {
            is SuccessResult -> guarded
            is ErrorResult -> ErrorResult(ProbeOutcome.FailureMarker)
        }
        return mapped.flatten()
    }

    class NetworkInterfaceInfo(val name: String, val ipv4Addresses: List<String>, val ipv6Addresses: List<String>)

    /**
     * Reasons why the network interfaces could not be collected.
     */
    sealed class ProbeOutcome {

        object UnavailableMarker : ProbeOutcome()
        object FailureMarker : ProbeOutcome()
    }
}
