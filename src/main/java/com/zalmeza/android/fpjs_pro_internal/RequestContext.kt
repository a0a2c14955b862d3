package com.zalmeza.android.fpjs_pro_internal

import android.net.ConnectivityManager

/**
 * What is known about the request an error belongs to, for its diagnostic message: its id (aid),
 * the pipeline stage it reached, its start, timeout and stage times, its traced request and the
 * network it saw. [EMPTY] knows nothing and is new on each read, so each message reads the network
 * of its own moment.
 */
internal class RequestContext(
    val aid: String = PipelineTask.generateId(),
    val stage: PipelineStage = PipelineStage.QUEUED,
    val startNanos: Long? = null,
    val timeoutMs: Long? = null,
    val preEnd: Long? = null,
    val signalsDone: Long? = null,
    val endpoint: TracedRequest? = null,
    var networkInfo: NetworkInfo? = null,
) {
    fun getOrCreateNetwork(manager: ConnectivityManager?): NetworkInfo =
        networkInfo ?: NetworkInfo.collect(manager).also { networkInfo = it }

    companion object {
        val EMPTY: RequestContext
            get() = RequestContext()
    }
}
