package com.zalmeza.android.fpjs_pro_internal

/**
 * Holders of signal names. Their text is hidden, so each answers with its own name.
 */
enum class SignalInfo {
    HookEvent, ListEvent;

    val instance: SignalInfo get() = this
    fun component9(): String = name
}
