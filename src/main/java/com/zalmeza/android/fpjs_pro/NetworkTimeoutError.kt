/*
 * An Error for a network timeout; it never carries a request id.
 */
package com.zalmeza.android.fpjs_pro

class NetworkTimeoutError(description: String? = null) : Error(null, description)
