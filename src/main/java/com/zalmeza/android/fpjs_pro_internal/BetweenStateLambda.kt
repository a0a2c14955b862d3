/*
 * Invoked as a function, records the current time as the between time and moves the task to the
 * BETWEEN stage.
 */
package com.zalmeza.android.fpjs_pro_internal

internal class BetweenStateLambda(
    private val owner: SessionHolder,
    private val target: PipelineTask
) : () -> Unit {

    override fun invoke() {
        owner.betweenTime = ClockSource.now()
        // Copying the holder's field instead of reading the clock again keeps both timestamps
        // identical.
        target.betweenTime = owner.betweenTime
        target.status = PipelineStage.BETWEEN
    }
}
