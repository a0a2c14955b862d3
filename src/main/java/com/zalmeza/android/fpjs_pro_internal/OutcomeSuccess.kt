/*
 * Gives SuccessResult the public name OutcomeSuccess, used when matching successes.
 */
package com.zalmeza.android.fpjs_pro_internal

typealias OutcomeSuccess<V> = SuccessResult<V>
