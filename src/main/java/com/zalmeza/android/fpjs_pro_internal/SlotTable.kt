package com.zalmeza.android.fpjs_pro_internal

/**
 * Holders of result tags and of the base path of request URLs. Their text is hidden, so each answers with its own name.
 */
enum class SlotTable {
    BasePathSlot, BooleanSlot, ElapsedSlot, MapSlot;

    val markerValue: String get() = name
}
