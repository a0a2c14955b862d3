/*
 * Reports whether any network the connectivity manager knows about has VPN transport, not just the
 * default network, and returns Denied when ACCESS_NETWORK_STATE is not granted. A companion object
 * also keeps a process-wide call counter and a cached random integer, which nextRandom refreshes
 * at a fixed call interval. The VPN check itself never reads them.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.Manifest
import android.content.pm.PackageManager
import android.net.NetworkCapabilities
import androidx.core.content.ContextCompat
import java.util.Random

internal class AllNetworksVpnCheck(private val owner: ContextHolder) :
    () -> Outcome<Boolean, StatusCode.CodedStatus.Denied> {

    override fun invoke(): Outcome<Boolean, StatusCode.CodedStatus.Denied> {
        return hasVpnNetwork()
    }

    companion object {
        @JvmField
        var callCounter = 0
        private const val REGENERATE_IN_CALLS = 7837107
        @JvmField
        var cachedRandom: Int = 0

        // Returns a cached random value that is regenerated once every REGENERATE_IN_CALLS calls
        @Suppress("MagicNumber")
        @JvmStatic
        fun nextRandom(): Int {
            // The remainder is taken before the counter moves on. The first call sees 0 and draws
            // a new value, calls that see 1 through 7837106 return that same value, and the call
            // that sees 7837107 draws again.
            val remainder = callCounter % REGENERATE_IN_CALLS
            val current = callCounter
            callCounter = current + 1
            if (remainder == 0) {
                cachedRandom = Random().nextInt()
            }
            return cachedRandom
        }
    }

    fun hasVpnNetwork(): Outcome<Boolean, StatusCode.CodedStatus.Denied> {
        if (ContextCompat.checkSelfPermission(
                owner.context,
                Manifest.permission.ACCESS_NETWORK_STATE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return ErrorResult(StatusCode.CodedStatus.Denied)
        }

        // Null networks and networks whose capabilities come back null are dropped, so an empty
        // list gives SuccessResult(false) rather than a failure.
        return owner.connectivityManager!!.allNetworks
            .filterNotNull()
            .mapNotNull {
                owner.connectivityManager.getNetworkCapabilities(it)
            }
            .let {
                // any stops at the first network with VPN transport, so the networks after it are
                // not examined.
                it.any { networkCapabilities ->
                    networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)
                }
            }.let {
                SuccessResult(it)
            }
    }
}
