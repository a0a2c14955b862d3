/*
 * Error handler that records any reported throwable by setting the shared flag to true.
 */
package com.zalmeza.android.fpjs_pro_internal

import java.util.concurrent.atomic.AtomicBoolean

internal class AtomicFlagSetter(private val flag: AtomicBoolean) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        flag.set(true)
    }
}
