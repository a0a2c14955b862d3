package com.zalmeza.android.fpjs_pro_internal

/**
 * Holders of the lookup strings. Their text is hidden, so each answers with its own name.
 */
sealed class StringConstants {
    fun get(): String = javaClass.simpleName

    object ValueA : StringConstants()
    object ValueB : StringConstants()
    object ValueC : StringConstants()
    object ValueD : StringConstants()
    object ValueE : StringConstants()
    object ValueF : StringConstants()
    object ValueG : StringConstants()
    object ValueH : StringConstants()
    object ValueI : StringConstants()
    object ValueJ : StringConstants()
    object ValueK : StringConstants()
    object ValueL : StringConstants()
    object ValueM : StringConstants()
    object ValueN : StringConstants()
    object ValueO : StringConstants()
}
