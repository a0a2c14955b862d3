package com.zalmeza.android.fpjs_pro

/**
 * An error handed to the caller's onError: the server's or the SDK's description, the request id
 * when one is known, and the HTTP status, details and cause that the parsers attach.
 */
open class Error(
    val requestId: String? = null,
    val description: String? = null,
) {
    var message: String? = null
    var statusCode: Int? = null
    var details: String? = null
    var throwable: Throwable? = null
    var hasSdkDiagnostics: Boolean = false
    private var primary: String? = null
    private var secondary: String? = null

    fun description(): String? = description

    /** True when the description ends in the diagnostic " [...]" block the SDK appends. */
    fun hasDiagnosticSuffix(): Boolean = hasSdkDiagnostics

    fun primaryDetail(): String? = primary

    fun setPrimaryDetail(value: String?) {
        primary = value
    }

    fun secondaryDetail(): String? = secondary

    fun setSecondaryDetail(value: String?) {
        secondary = value
    }

    override fun toString(): String = "${javaClass.simpleName}($requestId, $description)"
}
