package com.zalmeza.android.fpjs_pro_internal

/** Draws dispatch noise, as [RuntimeNoise], for Java callers. */
internal object DispatchNoise {
    @JvmStatic
    fun next(): Int = RuntimeNoise.next()
}
