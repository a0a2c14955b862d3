package com.zalmeza.android.fpjs_pro_internal

internal object NonEmptyStringResultMapper {

    private val label: String =
        SignalKeys
            .TextSignalLabel
            .value()

    @JvmStatic
    fun wrapNonEmpty(
        s: String?
    ): Signal<*> {
        // Null and "" both become an Unspecified failure with no payload. Whitespace-only strings
        // still succeed.
        return if (s != null && s.isNotEmpty()) {
            Signal.SignalSuccess(
                label,
                s
            )
        } else {
            Signal.SignalFailure(
                label,
                null,
                StatusCode.CodedStatus.Unspecified
            )
        }
    }
}
