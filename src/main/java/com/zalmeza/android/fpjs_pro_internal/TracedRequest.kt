package com.zalmeza.android.fpjs_pro_internal

/** The trace of a request sent for a pipeline task, with its number and the time it started. */
internal class TracedRequest(val key: String, private val value: Int, val config: RequestTrace) {
    val timestamp: Long? = ClockSource.now()

    fun getValue(): Int = value
}
