/*
 * Helpers that flatten nested Outcome values and convert a Kotlin Result into an Outcome.
 */
package com.zalmeza.android.fpjs_pro_internal

internal object OutcomeUnwrapper {
    @Suppress("UNCHECKED_CAST")
    fun <V, E> unwrap(
        outcome: Outcome<Outcome<V, E>, E>
    ): Outcome<V, E> {
        // An error carries no value, so it can be passed on unchanged with only its type cast.
        return when (outcome) {
            is SuccessResult -> outcome.value
            is ErrorResult -> outcome as Outcome<V, E>
        }
    }

    /**
     * Fixes the name seen from Java, so callers there are not tied to Kotlin's name mangling.
     */
    @JvmName("toOutcome")
    fun <T> toOutcome(result: Result<T>): Outcome<T, Throwable> =
        result.fold(
            onSuccess = { SuccessResult(it) },
            onFailure = { ErrorResult(it) }
        )
}
