package com.zalmeza.android.fpjs_pro_internal

/**
 * Holders of signal names. Their text is hidden, so each answers with its own name.
 */
enum class SignalType {
    BooleanSignal, DecoderSlot, RuntimeStringSource;

    fun getName(): String = name
}
