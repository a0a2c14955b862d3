/*
 * Maps an outcome to a map signal: any failure gives Unspecified, and a success turns its list of
 * entries into a map.
 */
package com.zalmeza.android.fpjs_pro_internal

internal object CollectionResultMapper {
    private val tag = Signals.MapSignal.component9()

    fun toResult(outcome: AnalysisInput<*, *>): AnalysisResult {
        return when (outcome) {
            is FailureInput -> {
                Signal.SignalFailure(tag, null, StatusCode.CodedStatus.Unspecified)
            }

            is SuccessResult -> {
                // If two entries share a key, associate keeps the last one's value.
                val value = outcome.value as List<Map.Entry<*, *>>
                return Signal.SignalSuccess(
                    tag, value.associate { it.key to it.value }
                )
            }
        }
    }
}
