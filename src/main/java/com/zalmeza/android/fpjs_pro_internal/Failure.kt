/*
 * Lets code name an ErrorResult a Failure, same error type.
 */
package com.zalmeza.android.fpjs_pro_internal

internal typealias Failure<E> = ErrorResult<E>
