package com.zalmeza.android.fpjs_pro_internal

/**
 * Holders of the field keys of a stored record. Their text is hidden, so each answers with its own name.
 */
enum class RecordKeys {
    Code, Counter, FifthNumber, FirstNumber, FirstText, FourthNumber, LastText, SecondNumber,
    SecondText, SixthNumber, ThirdNumber;

    val key: RecordKeys get() = this
    fun value(): String = name
}
