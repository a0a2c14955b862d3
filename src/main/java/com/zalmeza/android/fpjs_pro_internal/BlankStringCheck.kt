/*
 * Predicate that is true only for a zero-length string, so a string holding only whitespace counts
 * as non-empty.
 */
package com.zalmeza.android.fpjs_pro_internal

internal object BlankStringCheck : (String) -> Boolean {
    override fun invoke(s: String): Boolean = isEmpty(s)

    private fun isEmpty(s: String): Boolean {
        return s.isEmpty()
    }
}
