package com.zalmeza.android.fpjs_pro_internal

/**
 * Holders of signal names. Their text is hidden, so each answers with its own name.
 */
enum class Signals {
    BooleanSignal, ListSignal, MapSignal, NumberSignal;

    fun component9(): String = name
}
