package com.zalmeza.android.fpjs_pro_internal

/** Draws the seeds of the signal dispatch, as [RuntimeNoise]. */
internal object HashingHelper {
    fun nextSeed(): Int = RuntimeNoise.next()
}
