package com.zalmeza.android.fpjs_pro_internal

import com.zalmeza.android.fpjs_pro.Error

/** Runs one request with its timeout and gives the parsed response or the error. */
internal interface RequestExecutor {
    fun execute(
        requestParams: FingerprintSource,
        previousAttemptNumber: Int?,
        onOpen: () -> Unit,
        onClose: () -> Unit,
    ): Outcome<*, Error>
}
