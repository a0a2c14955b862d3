package com.zalmeza.android.fpjs_pro_internal

/** Diagnostics the SDK appends to the errors it reports. */
internal object SdkDiagnostics {
    /**
     * Builds an error description from the client message, the internal label (e.g. "NE"), an
     * optional error code and the diagnostic attributes.
     */
    fun interface RequestFunction {
        fun invoke(
            clientMessage: String?,
            internalLabel: String,
            code: String?,
            attributes: List<DiagnosticEntry?>,
        ): String
    }
}
