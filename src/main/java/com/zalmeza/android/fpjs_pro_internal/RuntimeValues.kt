package com.zalmeza.android.fpjs_pro_internal

/** Draws dispatch noise, as [RuntimeNoise], for Java callers. */
internal object RuntimeValues {
    object Cache {
        @JvmStatic
        fun get(): Int = RuntimeNoise.next()
    }
}
