/*
 * Turns a map outcome into a labelled signal, and on success keeps the map even when it is null.
 */
package com.zalmeza.android.fpjs_pro_internal

internal object ResultMapper2 {
    private val label: String = SlotRegistry.MapSignal.instance.definition

    fun mapResult(outcome: Outcome<*, *>): AnalysisResult =
        when (outcome) {
            is SuccessResult ->
                Signal.SignalSuccess(
                    label,
                    outcome.value as Map<*, *>?
                )

            is ErrorResult -> {
                val err = outcome.error as Throwable
                // A FingerprintException thrown directly, or as the immediate cause, marks the
                // signal Unavailable. Deeper causes and all other errors give Unspecified.
                Signal.SignalFailure(
                    label,
                    null,
                    if (err is FingerprintException || err.cause is FingerprintException) {
                        StatusCode.CodedStatus.Unavailable
                    } else {
                        StatusCode.CodedStatus.Unspecified
                    },
                )
            }
        }
}
