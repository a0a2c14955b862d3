package com.zalmeza.android.fpjs_pro_internal

import android.location.Location

/**
 * What one location collection found: the fix (null when none), whether collection is enabled,
 * the granted permissions, the time budget and the start and end times of the lookups.
 */
class LocationState(
    private val location: Location?,
    private val enabled: Boolean,
    private val permissions: List<*>,
    private val timeout: Long,
    private val timing: LongPair
) {
    fun entries(): List<*> = permissions
    fun grants(): List<*> = permissions
    fun elapsed(): Long = timeout
    fun details(): LongPair = timing

    companion object {
        /** The two keys pick the member read from args[0]: the fix (sum 3) or the enabled flag. */
        @JvmStatic
        fun dispatch(n0: Int, args: Array<Any?>, n1: Int, n2: Int, key0: Int, n3: Int, key1: Int): Any? {
            val state = args[0] as LocationState
            return if (key0 + key1 == 3) state.location else state.enabled
        }
    }
}
