package com.zalmeza.android.fpjs_pro_internal

/** Draws the stamp passed to the CPU reader's dispatch, as [RuntimeNoise]. */
internal object StampCounter {
    fun current(): Int = RuntimeNoise.next()
}
