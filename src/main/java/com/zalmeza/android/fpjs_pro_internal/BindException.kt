package com.zalmeza.android.fpjs_pro_internal

/** Thrown by [OutcomeScope.bind] to stop at the first error. */
internal class BindException : RuntimeException(null, null, false, false)
