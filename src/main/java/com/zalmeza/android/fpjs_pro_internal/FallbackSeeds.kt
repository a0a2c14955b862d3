package com.zalmeza.android.fpjs_pro_internal

/** Holds a dispatch noise stream, as [RuntimeNoise]. */
internal object FallbackSeeds {
    object Source : RuntimeNoise()
}
