package com.zalmeza.android.fpjs_pro_internal

/**
 * Unwraps outcomes one after another: [bind] gives a success's value, and on the first error
 * keeps it in [failure] and throws [BindException].
 */
internal class OutcomeScope {
    var failure: ErrorResult<*>? = null
        private set

    fun <V> bind(outcome: Outcome<V, *>): V = when (outcome) {
        is SuccessResult -> outcome.value
        is ErrorResult -> {
            failure = outcome
            throw BindException()
        }
    }
}
