package com.zalmeza.android.fpjs_pro_internal

/** Draws dispatch noise, as [RuntimeNoise]; [Generator] is a second stream. */
internal object DispatchArgs : RuntimeNoise() {
    object Generator : RuntimeNoise()
}
