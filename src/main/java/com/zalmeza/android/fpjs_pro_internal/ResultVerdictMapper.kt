/*
 * Reduces an AnalysisInput to an AnalysisResult under one fixed tag. A success holding a non-null
 * Boolean becomes SignalSuccess, a null success value becomes an Unspecified failure, and an error
 * sets the failure status.
 */
package com.zalmeza.android.fpjs_pro_internal

internal object ResultVerdictMapper {

    private val tag = SignalKeys.Slot36.instance.seed

    @JvmStatic
    fun AnalysisInput<*, *>.toVerdict(): AnalysisResult {
        return when (this) {
            is SuccessResult -> {
                (value as Boolean?)?.let { Signal.SignalSuccess(tag, it) }
                    ?: Signal.SignalFailure(
                        tag,
                        null,
                        StatusCode.CodedStatus.Unspecified,
                    )
            }

            is FailureInput -> {
                // A FingerprintException, either thrown directly or set as the immediate cause,
                // maps to Unavailable. Any other throwable maps to Unspecified, including one
                // whose FingerprintException sits deeper in the cause chain.
                val exception = error as Throwable
                val status =
                    when (exception) {
                        is FingerprintException -> StatusCode.CodedStatus.Unavailable
                        else -> when ((exception.cause as? FingerprintException)) {
                            null -> StatusCode.CodedStatus.Unspecified

                            else -> StatusCode.CodedStatus.Unavailable
                        }
                    }

                Signal.SignalFailure(
                    tag,
                    null,
                    status,
                )
            }
        }
    }
}
