/*
 * Builds a snapshot of the active network from ConnectivityManager and turns it into ErrorDetail
 * entries. collect reads the active network once, then its capabilities and link properties. Each
 * platform call is wrapped in runCatching, so a failure leaves only that field null instead of
 * throwing. defaultInfo carries just the SDK level, and toEntries drops every null field.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build

internal class NetworkInfo(
    private val networkName: String?,
    private val vpnActive: Boolean?,
    private val privateDns: String?,
    private val sdkVersion: Int
) {
    /**
     * Entries keep the fixed order net, vpn, pdns, api; api is always present, so the list is
     * never empty.
     */
    fun toEntries(): List<ErrorDetail> = listOfNotNull(
        networkName?.let { ErrorDetail("net", it, 3) },
        vpnActive?.let { ErrorDetail("vpn", it.toString(), 3) },
        privateDns?.let { ErrorDetail("pdns", it, 3) },
        ErrorDetail("api", sdkVersion.toString(), 3)
    )

    companion object {
        fun defaultInfo(): NetworkInfo = NetworkInfo(null, null, null, Build.VERSION.SDK_INT)

        private fun transportName(capabilities: NetworkCapabilities): String? {
            // Transports are checked in priority order, so a network with both wifi and VPN
            // reports "wifi"; any exception yields null.
            return runCatching {
                when {
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "wifi"
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "cellular"
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> "ethernet"
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN) -> "vpn"
                    else -> "other"
                }
            }.getOrNull()
        }

        fun collect(manager: ConnectivityManager?): NetworkInfo {
            val activeRes = runCatching {
                manager?.activeNetwork
            }

            val active = activeRes.getOrNull()
            val capabilities = if (active != null) {
                manager?.let {
                    runCatching { it.getNetworkCapabilities(active) }.getOrNull()
                }
            } else {
                null
            }

            // The result is null when the manager is missing or activeNetwork threw, "none" when
            // no network is active, and null again when capabilities could not be read.
            val networkType = if (manager != null && activeRes.isFailure.not()) when {
                active == null -> "none"
                capabilities != null -> transportName(capabilities)
                else -> null
            } else null

            val vpnActive = capabilities?.let {
                runCatching { it.hasTransport(NetworkCapabilities.TRANSPORT_VPN) }.getOrNull()
            }

            var privateDns: String? = null
            // isPrivateDnsActive exists only from API level P, so on older devices privateDns
            // stays null.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && active != null) {
                val privateDnsActive =
                    manager?.let { runCatching { it.getLinkProperties(active)?.isPrivateDnsActive }
                        .getOrNull() }
                if (privateDnsActive != null) privateDns = if (privateDnsActive) "on" else "off"
            }

            return NetworkInfo(
                networkName = networkType,
                vpnActive = vpnActive,
                privateDns = privateDns,
                sdkVersion = Build.VERSION.SDK_INT
            )
        }
    }
}
