package com.zalmeza.android.fpjs_pro_internal

/** The trace and message builders name the error attribute DiagnosticEntry. */
typealias DiagnosticEntry = ErrorDetail
