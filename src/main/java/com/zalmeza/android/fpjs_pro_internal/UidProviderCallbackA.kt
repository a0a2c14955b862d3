/*
 * A function object that does nothing when invoked.
 */
package com.zalmeza.android.fpjs_pro_internal

object UidProviderCallbackA : () -> Unit {
    override fun invoke() {}
}
