/*
 * Successful outcome holding one value, printed as Ok(value), e.g. Ok(3).
 */
package com.zalmeza.android.fpjs_pro_internal

data class SuccessResult<out V>(@JvmField val value: V) : Outcome<V, Nothing>() {
    override fun toString(): String = "Ok($value)"
}
