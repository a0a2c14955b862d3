package com.zalmeza.android.fpjs_pro_internal

/**
 * One diagnostic attribute of an error message, written as name=detail. Entries with priority 9 or
 * more are never dropped when the message must be shortened.
 */
data class ErrorDetail(val name: String, val detail: String, val priority: Int)
