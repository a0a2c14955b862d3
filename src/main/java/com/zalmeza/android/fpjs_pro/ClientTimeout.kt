/*
 * An Error for a client timeout; it never carries a request id.
 */
package com.zalmeza.android.fpjs_pro

class ClientTimeout(description: String? = null) : Error(null, description)
