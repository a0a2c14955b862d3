/*
 * Provides a do-nothing handler for any place that needs an (Error) -> Unit callback.
 */
package com.zalmeza.android.fpjs_pro_internal

import com.zalmeza.android.fpjs_pro.Error

internal object ErrorCallback : (Error) -> Unit {

    // Errors are ignored.
    override fun invoke(error: Error) {
    }
}
