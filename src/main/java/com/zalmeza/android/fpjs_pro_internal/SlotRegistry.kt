package com.zalmeza.android.fpjs_pro_internal

/**
 * Holders of signal names and of their entry keys. Their text is hidden, so each answers with its own name.
 */
enum class SlotRegistry {
    DetailKey, IntSignal, ListSignal, MapSignal, NameKey;

    val instance: SlotRegistry get() = this
    val definition: String get() = name
}
