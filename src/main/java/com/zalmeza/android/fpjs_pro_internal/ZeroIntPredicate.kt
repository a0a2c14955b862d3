/*
 * Returns true when toInt() gives zero, so 0.7 becomes 0 and counts.
 */
package com.zalmeza.android.fpjs_pro_internal

internal object ZeroIntPredicate : (Any) -> Boolean {
    override fun invoke(value: Any): Boolean = (value as Number).toInt() == 0
}
