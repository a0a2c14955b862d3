/*
 * Lets a succeeded signal be named without its enclosing Signal.
 */
package com.zalmeza.android.fpjs_pro_internal

typealias SuccessCheck = Signal.SignalSuccess
