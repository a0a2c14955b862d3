/*
 * Reports whether the device's current default network has VPN transport, returning Denied without
 * checking when ACCESS_NETWORK_STATE is not granted. invoke only delegates to checkActiveVpn, so
 * callers can run the check as a plain function.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.Manifest
import android.content.pm.PackageManager
import android.net.NetworkCapabilities
import androidx.core.content.ContextCompat

internal class ActiveNetworkVpnCheck(private val owner: ContextHolder) :
    () -> Outcome<Boolean, StatusCode.CodedStatus.Denied> {

    override fun invoke(): Outcome<Boolean, StatusCode.CodedStatus.Denied> {
        return checkActiveVpn()
    }

    fun checkActiveVpn(): Outcome<Boolean, StatusCode.CodedStatus.Denied> {
        return if (ContextCompat.checkSelfPermission(owner.context, Manifest.permission.ACCESS_NETWORK_STATE)
            != PackageManager.PERMISSION_GRANTED
        ) {
            ErrorResult(StatusCode.CodedStatus.Denied)
        } else {
            // The connectivity manager, an active network and its capabilities must all be
            // present, because each !! throws a NullPointerException instead of returning an
            // outcome.
            val activeNetwork = owner.connectivityManager!!.activeNetwork!!
            SuccessResult(
                owner.connectivityManager.getNetworkCapabilities(activeNetwork)!!
                    .hasTransport(NetworkCapabilities.TRANSPORT_VPN)
            )
        }
    }
}
