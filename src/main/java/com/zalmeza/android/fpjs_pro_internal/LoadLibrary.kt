/*
 * Loads the native library "fp" through System.loadLibrary whenever invoked.
 */
package com.zalmeza.android.fpjs_pro_internal

internal object LoadLibrary : () -> Unit { fun loadNativeLibrary() { System.loadLibrary("fp") }

    override operator fun invoke() { loadNativeLibrary() }
}
