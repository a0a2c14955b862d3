/*
 * Maps a numeric outcome to a number signal. A success is truncated to Int. A failure is classed
 * by exception type into a status code and never carries an error code.
 */
package com.zalmeza.android.fpjs_pro_internal

internal object NumberResultMapper {
    private val tag = Signals.NumberSignal.component9()

    fun toResult(outcome: AnalysisInput<*, *>): AnalysisResult {
        return when (outcome) {
            is FailureInput -> {
                val exception = outcome.error as Throwable

                // Each failure kind is looked for on the exception itself and on its direct cause
                val statusException: StatusException? = exception as? StatusException
                    ?: exception.cause as? StatusException

                val errorException: ErrorException? = exception as? ErrorException
                    ?: exception.cause as? ErrorException

                // The branches run in order, so FingerprintException (Unavailable) wins over
                // StatusException (Timeout), which wins over ErrorException (Denied). For example,
                // an ErrorException whose cause is a StatusException gives Timeout.
                val (statusCode, errorCode) = when {
                    exception is FingerprintException -> {
                        StatusCode.CodedStatus.Unavailable to null
                    }

                    exception.cause is FingerprintException -> {
                        StatusCode.CodedStatus.Unavailable to null
                    }

                    statusException != null -> {
                        StatusCode.CodedStatus.Timeout to null
                    }

                    errorException != null -> {
                        StatusCode.CodedStatus.Denied to null
                    }

                    else -> {
                        StatusCode.CodedStatus.Unspecified to null
                    }
                }

                Signal.SignalFailure(tag, errorCode, statusCode)
            }

            is SuccessResult -> {
                // A Double 3.9 becomes 3, and a value that is not a Number throws
                // ClassCastException.
                return Signal.SignalSuccess(tag, (outcome.value as Number).toInt())
            }
        }
    }
}
