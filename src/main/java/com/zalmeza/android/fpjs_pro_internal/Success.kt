/*
 * Lets callers name a successful outcome Success instead of SuccessResult.
 */
package com.zalmeza.android.fpjs_pro_internal

typealias Success<V> = SuccessResult<V>
