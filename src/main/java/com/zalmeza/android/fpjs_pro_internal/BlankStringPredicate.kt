/*
 * Returns true only for the empty string; whitespace-only strings return false.
 */
package com.zalmeza.android.fpjs_pro_internal

internal object BlankStringPredicate : (Any) -> Boolean {
    override fun invoke(str: Any): Boolean = (str as String).isEmpty()
}
