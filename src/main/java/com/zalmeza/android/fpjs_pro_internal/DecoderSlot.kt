package com.zalmeza.android.fpjs_pro_internal

/**
 * Holders of check keys and request ids. Their text is hidden, so each answers with its own name.
 */
enum class DecoderSlot {
    DecoderSlotA3, DecoderSlotK1, DecoderSlotM1, Slot04, Verdicts;

    val banCode: String get() = name
    fun id(): String = name
}
