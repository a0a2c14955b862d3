package com.zalmeza.android.fpjs_pro_internal

/** Draws dispatch noise, as [RuntimeNoise]. */
internal object NoiseSource : RuntimeNoise()
