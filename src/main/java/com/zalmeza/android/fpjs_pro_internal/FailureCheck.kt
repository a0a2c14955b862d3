/*
 * Gives Signal.SignalFailure the name FailureCheck; both are one type.
 */
package com.zalmeza.android.fpjs_pro_internal

typealias FailureCheck = Signal.SignalFailure
