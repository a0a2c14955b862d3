/*
 * Runs one request as a no-argument callback. It resolves a client through a static dispatch,
 * submits the event with the stored timeout, request id, params and endpoint, and reports the
 * outcome through onSuccess or onError.
 */
package com.zalmeza.android.fpjs_pro_internal

import com.zalmeza.android.fpjs_pro.Error
import com.zalmeza.android.fpjs_pro.ZalmeZaProResponse
import com.zalmeza.android.fpjs_pro_internal.InternalErrorFactory.toError

internal class RequestLambda(

    private val client: RequestClient,
    private val timeout: Long?,
    private val requestId: Int?,
    private val params: Map<String, Any?>?,
    private val endpoint: String?,
    private val onSuccess: (ZalmeZaProResponse) -> Unit,
    private val onError: (Error) -> Unit

) : () -> Unit {

    override fun invoke() {
        val first = ResultFuture.getThreadId()
        val second = ResultFuture.getThreadId()
        val third = ResultFuture.getThreadId()

        val clientResult = RequestClient.send(
            first, 806153615, second, ResultFuture.getThreadId(),
            -806153597, third, arrayOf<Any?>(client)
        )

        // A failed client lookup skips submission, and its error is converted with toError. A
        // failed submission instead passes its error straight through as an Error.
        if (clientResult is SuccessResult) {
            val submitResult = clientResult.value.submitEvent(timeout, requestId, params, endpoint)

            when (submitResult) {
                is SuccessResult -> onSuccess.invoke(submitResult.value as ZalmeZaProResponse)
                is ErrorResult -> onError.invoke(submitResult.error as Error)
            }
        }

        if (clientResult is ErrorResult) {
            onError.invoke(toError(clientResult.error))
        }
    }
}
