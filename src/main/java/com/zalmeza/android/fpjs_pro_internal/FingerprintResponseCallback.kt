package com.zalmeza.android.fpjs_pro_internal

import com.zalmeza.android.fpjs_pro.ZalmeZaProResponse
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A callback class for handling the response from the ZalmeZa Pro SDK.
 *
 * This class uses an [AtomicBoolean] to ensure that the continuation is resumed only once.
 * It takes a [ContinuationInterface] as a parameter to signal the completion of the coroutine.
 *
 * @param resumed An atomic boolean to indicate whether the continuation has been resumed.
 * @param continuation The continuation to be resumed with the ZalmeZaProResponse.
 */
internal class FingerprintResponseCallback(
    private val resumed: AtomicBoolean,
    private val continuation: ContinuationInterface<ZalmeZaProResponse>
) : (ZalmeZaProResponse) -> Unit {

    /**
     * Handles the ZalmeZaProResponse.
     *
     * Resumes the continuation with the provided response if the continuation has not already been resumed.
     *
     * @param response The ZalmeZaProResponse received from the SDK.
     */
    override fun invoke(
        response: ZalmeZaProResponse
    ) = resumeOnce(response)

    /**
     * Resumes the continuation with the provided response if the continuation has not already been resumed.
     *
     * @param result The ZalmeZaProResponse received from the SDK.
     */
    private fun resumeOnce(
        result: ZalmeZaProResponse
    ) {
        // compareAndSet lets only the first call resume, even across threads. Because the flag is
        // passed in, any other holder that sets it first makes this callback drop its response.
        if (resumed.compareAndSet(false, true)) {
            continuation.resumeWith(Result.success(result))
        }
    }
}
