package com.zalmeza.android.fpjs_pro_internal

/**
 * Holders of signal keys. Their text is hidden, so each answers with its own name.
 */
enum class DecoderSlots {
    DecoderSlotW, PrimaryKey, SecondaryKey, SignalName, Slot18, TertiaryKey;

    fun phaseB(): String = name
    fun markerValue(): String = name
}
