package com.zalmeza.android.fpjs_pro_internal

/**
 * Holders of signal keys. Their text is hidden, so each answers with its own name.
 */
enum class SignalSlots {
    DecoderSlotN1, Slot06, Slot07;

    fun key(): String = name
}
