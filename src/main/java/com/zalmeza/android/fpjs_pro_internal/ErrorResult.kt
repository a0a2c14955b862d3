/*
 * An Outcome carrying only an error value; throwable returns that same value.
 */
package com.zalmeza.android.fpjs_pro_internal

internal data class ErrorResult<out E>(val error: E) : Outcome<Nothing, E>() {
    val throwable: E get() = error

    override fun toString(): String = "Err($error)"
}
