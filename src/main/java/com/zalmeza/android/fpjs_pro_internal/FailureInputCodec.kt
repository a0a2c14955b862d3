package com.zalmeza.android.fpjs_pro_internal

/** Why a scan failed; ScanResultMapper turns each case into its CodedStatus. */
sealed class FailureInputCodec {
    object NotAvailable : FailureInputCodec()
    object TimedOut : FailureInputCodec()
    object PermissionDenied : FailureInputCodec()
    object Other : FailureInputCodec()
}
