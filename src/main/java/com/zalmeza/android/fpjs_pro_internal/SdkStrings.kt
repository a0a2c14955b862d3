package com.zalmeza.android.fpjs_pro_internal

/**
 * Holders of request parameter and result tag names. Their text is hidden, so each answers with its own name.
 */
enum class SdkStrings {
    ResultTags, UrlParams;

    val instance: SdkStrings get() = this
    fun value(): String = name
}
