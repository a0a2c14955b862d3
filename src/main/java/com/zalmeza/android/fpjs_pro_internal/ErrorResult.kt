package com.zalmeza.android.fpjs_pro_internal

/**
 * Any error value fits here, but ResponseResultMapper casts it to Throwable.
 */
internal data class ErrorResult<E>(val error: E) : Outcome() {
    override fun toString(): String = "Err($error)"
}
