/*
 * Reports whether the device is in a phone call, either as a success holding the in-call flag or
 * as an error naming why the state could not be read. checkCallState runs the permission and
 * manager checks of queryCallState inside a guarded call, and maps a failure of that call itself
 * to Unknown.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.telecom.TelecomManager
import androidx.core.content.ContextCompat

class CallStateProvider(
    private val context: Context,
    private val telecomManager: TelecomManager?
) {
    fun checkCallState(): Outcome<Boolean, CallStatus> {
        // A failure of the guarded query itself is reported as an unknown call state.
        val outcome = when (val result = component5 { queryCallState() }) {
            is SuccessResult -> result
            is ErrorResult -> ErrorResult(CallStatus.Unknown)
        }
        return outcome.flatten()
    }

    private fun queryCallState(): Outcome<Boolean, CallStatus> {
        if (ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.READ_PHONE_STATE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // The permission is checked before the manager, so a missing permission is reported as
            // PermissionDenied even when no manager exists.
            return ErrorResult(CallStatus.PermissionDenied)
        }

        if (telecomManager == null) {
            return ErrorResult(CallStatus.Unavailable)
        }

        return SuccessResult(telecomManager.isInCall)
    }

    sealed class CallStatus {
        object Unavailable : CallStatus()
        object Unknown : CallStatus()
        object PermissionDenied : CallStatus()
    }
}
