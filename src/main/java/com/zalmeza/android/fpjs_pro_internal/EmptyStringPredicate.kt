/*
 * Returns true only for an empty string; a non-string input throws ClassCastException.
 */
package com.zalmeza.android.fpjs_pro_internal

internal object EmptyStringPredicate : (Any) -> Boolean {
    override fun invoke(value: Any): Boolean = (value as String).isEmpty()
}
