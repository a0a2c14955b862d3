package com.zalmeza.android.fpjs_pro_internal

/**
 * Response carrying a failure
 */
internal abstract class FailureBase<T>(bytes: ByteArray, code: Int?, error: Throwable?) :
    Response(bytes, code, error)
