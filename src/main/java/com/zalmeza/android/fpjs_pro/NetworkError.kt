/*
 * An Error for a network failure; it never carries a request id.
 */
package com.zalmeza.android.fpjs_pro

class NetworkError(description: String? = null) : Error(null, description)
