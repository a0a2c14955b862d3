package com.zalmeza.android.fpjs_pro_internal

/**
 * The callback [LazyCallResolver] hands to its runner. Nothing the resolver shows tells what it
 * calls back, so running it does nothing.
 */
internal class ResolveCallback(private val resolver: LazyCallResolver) : () -> Unit {
    override fun invoke() {}
}
