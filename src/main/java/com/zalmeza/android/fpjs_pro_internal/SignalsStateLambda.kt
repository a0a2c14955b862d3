/*
 * Invoked as a function, records the current time as the signals time and moves the task to the
 * SIGNALS stage.
 */
package com.zalmeza.android.fpjs_pro_internal

internal class SignalsStateLambda(
    private val owner: SessionHolder,
    private val target: PipelineTask
) : () -> Unit {

    override fun invoke() {
        owner.signalsTime = ClockSource.now()
        // Copying the holder's field instead of reading the clock again keeps both timestamps
        // identical.
        target.signalsTime = owner.signalsTime
        target.status = PipelineStage.SIGNALS
    }
}
