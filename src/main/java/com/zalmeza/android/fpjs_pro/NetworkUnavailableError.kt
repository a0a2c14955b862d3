/*
 * An Error for an unavailable network; it never carries a request id.
 */
package com.zalmeza.android.fpjs_pro

class NetworkUnavailableError(description: String? = null) : Error(null, description)
