package com.zalmeza.android.fpjs_pro_internal

import android.os.SystemClock

/** Milliseconds since boot, for durations; null when the clock can't be read. */
internal object ClockSource {
    fun now(): Long? = runCatching { SystemClock.elapsedRealtime() }.getOrNull()

    fun nowMillis(): Long? = now()

    fun currentTime(): Long? = now()
}
