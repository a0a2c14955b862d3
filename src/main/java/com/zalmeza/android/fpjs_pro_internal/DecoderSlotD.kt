package com.zalmeza.android.fpjs_pro_internal

/** Holder of ResultFactory's check key. Its text is hidden, so it answers with its own name. */
object DecoderSlotD {
    fun key(): String = "DecoderSlotD"
}
