package com.zalmeza.android.fpjs_pro_internal

/**
 * Used as an (Int) -> Unit callback; every call overwrites the stored close code and finish time.
 */
internal class NetworkErrorHandler(
    private val sessionHolder: SessionHolder,
    private val threadContext: PipelineTask,
) : (Int) -> Unit {

    /**
     * Stores the close code and the finish time, then marks the network stage.
     */
    override fun invoke(closeCode: Int) {
        sessionHolder.statusCode = closeCode
        sessionHolder.receiveTime = ClockSource.nowMillis()
        threadContext.status = PipelineStage.NETWORK
    }
}
