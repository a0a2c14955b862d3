/*
 * Turns a boolean analysis outcome into a signal result. A failure's status depends on whether a
 * FingerprintException caused it, and a success passes its value through.
 */
package com.zalmeza.android.fpjs_pro_internal

internal object BooleanResultMapper2 {
    private val tag = Signals.BooleanSignal.component9()

    fun toResult(outcome: AnalysisInput<*, *>): AnalysisResult {
        return when (outcome) {
            is FailureInput -> {
                val exception = outcome.error as Throwable

                // Only the exception and its direct cause are checked, so a deeper
                // FingerprintException still gives Unspecified.
                val isFpErrorCause = exception is FingerprintException ||
                        exception.cause is FingerprintException

                Signal.SignalFailure(
                    tag,
                    null,
                    if (isFpErrorCause)
                        StatusCode.CodedStatus.Unavailable else StatusCode.CodedStatus.Unspecified
                )
            }

            is SuccessResult -> {
                val value = outcome.value
                // A null value is reported as an Unspecified failure, not as a success.
                if (value != null) return Signal.SignalSuccess(tag, value)

                return Signal.SignalFailure(tag, null, StatusCode.CodedStatus.Unspecified)
            }
        }
    }
}
