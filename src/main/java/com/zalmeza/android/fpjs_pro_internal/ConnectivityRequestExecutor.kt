/*
 * Runs one fingerprint request and turns its outcome into an Outcome whose failure is an SDK
 * Error. When NetworkChecker reports no connectivity, it returns a NetworkUnavailableError at once
 * and never calls the request service. Otherwise it runs the request through metricsProvider,
 * wraps the body, status code and failure in an ApiResponse, and hands that to ApiResponseParser
 * with a callback that builds endpoint messages when diagnostics are enabled. A parsed network
 * error whose failure chain holds a SocketTimeoutException is rewritten as a NetworkTimeoutError,
 * and the retry metadata then decides whether that becomes a ClientTimeout.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.net.ConnectivityManager
import com.zalmeza.android.fpjs_pro.ClientTimeout
import com.zalmeza.android.fpjs_pro.Error
import com.zalmeza.android.fpjs_pro.NetworkError
import com.zalmeza.android.fpjs_pro.NetworkTimeoutError
import com.zalmeza.android.fpjs_pro.NetworkUnavailableError
import com.zalmeza.android.fpjs_pro_internal.DiagnosticMessageBuilder.formatDefaultMessage
import com.zalmeza.android.fpjs_pro_internal.DiagnosticMessageBuilder.formatEndpointMessage
import java.net.SocketTimeoutException

internal class ConnectivityRequestExecutor(
    private val metricsProvider: RequestService,
    private val diagnosticsEnabled: Boolean,
    private val connectivityManager: ConnectivityManager?,
) : RequestExecutor {

    /**
     * Executes the request.
     * Returns the parsed response or the failure.
     */
    override fun execute(
        requestParams: FingerprintSource,
        previousAttemptNumber: Int?,
        onOpen: () -> Unit,
        onClose: () -> Unit
    ): Outcome<*, Error> {
        // Read once into a local, so the availability check and every diagnostic message below use
        // the same nullable manager.
        val connectivityManager = this.connectivityManager
        return if (!NetworkChecker.isAvailable(connectivityManager)) {
            ErrorResult(
                NetworkUnavailableError(
                    DiagnosticMessageBuilder.formatDefaultMessage(
                        "No network connectivity available.",
                        connectivityManager,
                    )
                ).also { error ->
                    error.hasSdkDiagnostics = true
                }
            )
        } else {
            // Computed from the previous attempt number before the request runs; in this method it
            // is read only to decide whether a timeout turns into a ClientTimeout.
            val retryMetadata = RetryPolicy.fromInteger(previousAttemptNumber)
            val metrics = metricsProvider.request(
                requestParams,
                previousAttemptNumber,
                previousAttemptNumber,
                onOpen,
                onClose,
            )
            // The request trace is captured once and shared by the endpoint message callback and
            // the ClientTimeout timing message.
            val phaseDetails = metrics.requestTrace()
            val responseData = ApiResponse(metrics.responseBody(), metrics.statusCode(), metrics.failure())
            val parsedResponse = ApiResponseParser.buildResponse(
                responseData,
                SdkDiagnostics.RequestFunction { url, body, detail, components ->
                    // Without diagnostics the client message is kept as it is.
                    if (!diagnosticsEnabled) return@RequestFunction url.orEmpty()
                    DiagnosticMessageBuilder.formatEndpointMessage(
                        url,
                        body,
                        phaseDetails,
                        connectivityManager,
                        detail,
                        components,
                    )
                }
            ).let { parsed ->
                // A network failure caused by a socket timeout is reported as a NetworkTimeoutError.
                val error = (parsed as? ErrorResult<*>)?.error as? NetworkError
                // Walks the failure and each of its causes, so an exception wrapping a
                // SocketTimeoutException at any depth still matches. A null failure gives an empty
                // sequence, and results that are not NetworkErrors pass through unchanged.
                if (error == null || generateSequence(metrics.failure()) { it.cause }.none { it is SocketTimeoutException }) {
                    parsed
                } else {
                    // The replacement keeps the original description, diagnostics flag, throwable
                    // and status code, so only the error type changes.
                    ErrorResult(NetworkTimeoutError(error.description).also { timeout ->
                        timeout.hasSdkDiagnostics = error.hasSdkDiagnostics
                        timeout.throwable = error.throwable
                        timeout.statusCode = error.statusCode
                    })
                }
            } as Outcome<*, Error>
            // Success results and errors other than NetworkTimeoutError are returned as parsed;
            // only a timeout can be replaced here.
            when (parsedResponse) {
                is SuccessResult -> parsedResponse
                is ErrorResult -> ErrorResult(
                    parsedResponse
                        .error
                        .let {
                            if (it !is NetworkTimeoutError) {
                                return@let it
                            }
                            // A timeout is reported as ClientTimeout when the retry state asks for it
                            if (retryMetadata.isNegative()) {
                                return@let ClientTimeout(
                                    DiagnosticMessageBuilder.formatTimingMessage(
                                        "The session timed out",
                                        "network",
                                        RequestContext.EMPTY,
                                        connectivityManager,
                                        phaseDetails,
                                    )
                                ).also { clientTimeout ->
                                    clientTimeout.hasSdkDiagnostics = true
                                    // Copies the primary and secondary details from the replaced
                                    // timeout onto the new ClientTimeout.
                                    clientTimeout.setPrimaryDetail(it.primaryDetail())
                                    clientTimeout.setSecondaryDetail(it.secondaryDetail())
                                }
                            }
                            it
                        }
                )
            }
        }
    }
}
