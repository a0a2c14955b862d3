package com.zalmeza.android.fpjs_pro_internal

/**
 * The result of a read: a [SuccessResult] holding the value or an [ErrorResult] holding the error.
 */
sealed class Outcome<out V, out E>

fun <T> Result<T>.toOutcome(): Outcome<T, Throwable> = OutcomeUnwrapper.toOutcome(this)

fun <V> Outcome<V, *>.valueOrDefault(defaultValue: V): V = OutcomeUtils.valueOrDefault(this, defaultValue)

fun <V> Outcome<V, *>.getOrDefault(defaultValue: V): V = valueOrDefault(defaultValue)

/** A success holding another outcome gives that inner outcome; an error stays as it is. */
fun <V, E> Outcome<Outcome<V, E>, E>.flatten(): Outcome<V, E> = when (this) {
    is SuccessResult -> value
    is ErrorResult -> this
}
