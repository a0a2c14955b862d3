package com.zalmeza.android.fpjs_pro_internal

internal object BlankStringCheck : (String) -> Boolean {
    override fun invoke(s: String): Boolean = isBlank(s)

    /**
     * True only for a zero-length string; a string of spaces returns false.
     */
    private fun isBlank(s: String): Boolean {
        return s.isEmpty()
    }
}
