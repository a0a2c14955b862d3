/*
 * Returns true only for an empty string; a non-string input throws ClassCastException.
 */
package com.zalmeza.android.fpjs_pro_internal

internal object EmptyLabelPredicate : (Any) -> Boolean {
    override fun invoke(it: Any): Boolean = (it as String).isEmpty()
}
