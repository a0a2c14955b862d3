package com.zalmeza.android.fpjs_pro_internal

/** Class whose static field `a` NativeBridgeException reads, initializing this class, before it stores a value. */
internal class LoadGuard {
    companion object {
        @JvmField
        var a: Any? = null
    }
}
