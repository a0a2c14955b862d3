/*
 * Converts a permission provider result into an analysis result labelled with the permission
 * signal's name. A success carries the boolean permission flag, and a failure carries a status
 * code derived from the permission error kind.
 */
package com.zalmeza.android.fpjs_pro_internal

/**
 * Maps a provider result to an analysis result.
 */
internal object LocationStateMapper {

    private val label = ProviderConfig.Signals.PERMISSION.signalName()

    fun mapState(
        providerResult: AnalysisInput<*, *>
    ): AnalysisResult =
        when (providerResult) {
            is SuccessResult<*> -> {
                val hasPermission = providerResult.value as Boolean
                SuccessCheck(label, hasPermission)
            }
            is FailureInput<*> -> {
                // Failures must carry a PermissionKindType: Restricted maps to Unavailable and
                // Denied to Unspecified.
                val reason = providerResult.error as ErrorKind.PermissionKindType
                val status = when (reason) {
                    ErrorKind.PermissionKindType.Restricted -> StatusCode.CodedStatus.Unavailable
                    ErrorKind.PermissionKindType.Denied -> StatusCode.CodedStatus.Unspecified
                }
                FailureCheck(label, null, status)
            }
        }
}
