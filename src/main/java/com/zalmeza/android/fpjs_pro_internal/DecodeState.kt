package com.zalmeza.android.fpjs_pro_internal

/** Key and position of a string decode, shared with the reflective step calls, which advance [snd]. */
class DecodeState {
    @JvmField
    var fst: Int = 0

    @JvmField
    var snd: Int = 0
}
