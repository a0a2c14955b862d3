/*
 * Gives ErrorResult the name OutcomeFailure, so a when can match failures by it.
 */
package com.zalmeza.android.fpjs_pro_internal

internal typealias OutcomeFailure<E> = ErrorResult<E>
