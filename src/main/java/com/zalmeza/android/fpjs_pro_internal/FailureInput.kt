/*
 * Names ErrorResult FailureInput; DataStateResultMapper matches it as failure.
 */
package com.zalmeza.android.fpjs_pro_internal

internal typealias FailureInput<E> = ErrorResult<E>
