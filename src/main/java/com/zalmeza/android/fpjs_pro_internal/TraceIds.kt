package com.zalmeza.android.fpjs_pro_internal

import java.util.concurrent.atomic.AtomicInteger

/** Numbers the traced requests of the process: 1, 2, 3... */
internal object TraceIds {
    private val last = AtomicInteger()

    fun next(): Int = last.incrementAndGet()
}
