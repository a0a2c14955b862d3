/*
 * Gives SuccessResult a second public name, PermissionGrantedState, for the same class.
 */
package com.zalmeza.android.fpjs_pro_internal

typealias PermissionGrantedState<V> = SuccessResult<V>
