package com.zalmeza.android.fpjs_pro_internal

/** A mapper's finished check: a [Signal.SignalSuccess] or a [Signal.SignalFailure]. */
typealias AnalysisResult = Signal<*>
