package com.zalmeza.android.fpjs_pro_internal

internal object NonEmptyStringResultMapper {

    private val label: String =
        SignalKeys
            .TextSignalLabel
            .value()

    @JvmStatic
    fun wrapNonEmpty(
        text: String?
    ): Signal<*> {
        // Null and "" both become an Unspecified failure with no payload. Whitespace-only strings
        // still succeed.
        return if (text != null && text.isNotEmpty()) {
            Signal.SignalSuccess(
                label,
                text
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
