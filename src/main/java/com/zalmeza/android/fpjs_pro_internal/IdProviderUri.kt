package com.zalmeza.android.fpjs_pro_internal

/**
 * Holder of the content URI the Android id is queried from (AndroidIdReader2). Its text is hidden,
 * so it answers with its own name.
 */
object IdProviderUri {
    fun value(): String = "IdProviderUri"
}
