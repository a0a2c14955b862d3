package com.zalmeza.android.fpjs_pro_internal

/** Draws dispatch noise, as [RuntimeNoise]; [Generator] is a second stream. */
internal object DispatchSalt : RuntimeNoise() {
    object Generator : RuntimeNoise()
}
