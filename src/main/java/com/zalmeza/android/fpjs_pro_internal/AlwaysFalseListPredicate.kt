/*
 * Rejects nothing: it casts to List, throwing for non-lists, then returns false.
 */
package com.zalmeza.android.fpjs_pro_internal

internal object AlwaysFalseListPredicate : (Any) -> Boolean {
    override fun invoke(it: Any): Boolean = (it as List<*>).let { false }
}
