/*
 * Lists the pipeline's stages in order, each with a lowercase label; BETWEEN's label is
 * signals_done.
 */
package com.zalmeza.android.fpjs_pro_internal

internal enum class PipelineStage(val label: String) {
    QUEUED("queued"),
    CONFIG("config"),
    SIGNALS("signals"),
    BETWEEN("signals_done"),
    NETWORK("network"),
    DONE("done"),
}
