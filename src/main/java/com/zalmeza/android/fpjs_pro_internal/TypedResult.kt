/*
 * Second name for Outcome, keeping its value and error parameters.
 */
package com.zalmeza.android.fpjs_pro_internal

typealias TypedResult<V, E> = Outcome<V, E>
