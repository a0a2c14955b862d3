package com.zalmeza.android.fpjs_pro_internal

internal object TypedResults {
    /** A success that holds another result gives that inner result; anything else is kept. */
    @JvmStatic
    fun flatten(result: TypedResult<*, *>): TypedResult<*, *> =
        ((result as? SuccessResult<*>)?.value as? TypedResult<*, *>) ?: result
}
