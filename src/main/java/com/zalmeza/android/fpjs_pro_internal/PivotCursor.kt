package com.zalmeza.android.fpjs_pro_internal

/** Position shared with the reflective calls of [EnvironmentProbe], which advance it. */
internal class PivotCursor {
    @JvmField
    var index: Int = 0
}
