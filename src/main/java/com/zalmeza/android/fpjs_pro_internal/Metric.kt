package com.zalmeza.android.fpjs_pro_internal

/** The pipeline task the current thread runs, which records the request it sends. */
internal object Metric {
    fun track(): PipelineTask? = PipelineTask.getCurrent()
}
