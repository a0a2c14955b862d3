package com.zalmeza.android.fpjs_pro_internal

/** A connect or read timeout of zero or less. */
internal class InvalidTimeoutException : IllegalArgumentException()
