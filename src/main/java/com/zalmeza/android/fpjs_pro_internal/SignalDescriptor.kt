package com.zalmeza.android.fpjs_pro_internal

/**
 * Holders of signal keys. Their text is hidden, so each answers with its own name.
 */
enum class SignalDescriptor {
    BooleanSignal, LongSignal;

    fun key(): String = name
}
