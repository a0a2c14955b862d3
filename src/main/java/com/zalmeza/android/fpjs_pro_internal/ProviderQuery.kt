package com.zalmeza.android.fpjs_pro_internal

/**
 * Holder of the content URI and selection argument that ContentProviderReader queries. Their text
 * is hidden, so each answers with its own name.
 */
object ProviderQuery {
    fun uri(): String = "uri"
    fun selectionArgument(): String = "selectionArgument"
}
