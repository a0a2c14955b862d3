/*
 * An Error with no specific kind whose constructor also stores the given details.
 */
package com.zalmeza.android.fpjs_pro

class UnknownError(
    requestId: String? = null,
    description: String? = null,
    details: String? = null,
) : Error(requestId, description) {
    init {
        this.details = details
    }
}
