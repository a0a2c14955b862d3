/*
 * Unchecked exception carrying a message, empty by default, and an optional cause.
 */
package com.zalmeza.android.fpjs_pro_internal

class FingerprintException(
    message: String = "",
    cause: Throwable? = null
) : RuntimeException(message, cause)
