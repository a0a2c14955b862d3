/*
 * Checks connectivity and leans toward reporting "available" whenever it cannot tell.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.net.ConnectivityManager
import android.net.NetworkCapabilities

/**
 * Reports whether a network is available, treating a missing manager or any thrown error as
 * available.
 */
internal object NetworkChecker {
    fun isAvailable(
        connectivityManager: ConnectivityManager?,
    ): Boolean {
        return try {
            connectivityManager ?: return true

            // An active network counts as available right away. Otherwise every known network is
            // scanned for the internet capability, and a null or empty array gives false.
            if (connectivityManager.activeNetwork == null) {
                (connectivityManager.allNetworks ?: arrayOf()).any { network ->
                    network != null && connectivityManager.getNetworkCapabilities(network)
                        ?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
                }
            } else {
                true
            }
        } catch (ignored: Throwable) {
            true
        }
    }
}
