package com.zalmeza.android.fpjs_pro_internal

/**
 * Holders of the field keys of a match record. Their text is hidden, so each answers with its own name.
 */
enum class FieldKeys {
    First, Length, Second, Timestamp;

    fun key(): String = name
}
