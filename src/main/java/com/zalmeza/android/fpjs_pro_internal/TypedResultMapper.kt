/*
 * Converts a successful Metric outcome into an integer check result by passing the metric, wrapped
 * in a one-element argument array, to Metric.compute together with four CPU time readings. Every
 * error becomes an Unspecified failure.
 */
package com.zalmeza.android.fpjs_pro_internal

import com.zalmeza.android.fpjs_pro_internal.Signal.SignalFailure as FailureCheck
import com.zalmeza.android.fpjs_pro_internal.Signal.SignalSuccess as SuccessCheck
import com.zalmeza.android.fpjs_pro_internal.MetricProvider.Metric

internal object TypedResultMapper {
    private val TAG: String = MapperTags.z_2.g.component9()

    @JvmStatic
    fun mapTypedResult(result: Outcome<Metric, *>): AnalysisResult {
        return when (result) {
            is SuccessResult -> {
                val arguments = arrayOf<Any?>(result.value)
                val first = HealthProvider.getElapsedCpuTime()
                val second = HealthProvider.getElapsedCpuTime()
                val third = HealthProvider.getElapsedCpuTime()
                // The readings are taken in the order first, second, third and then a fourth
                // inline, but they are passed as fourth, second, first, third. The result is cast
                // to Int, so compute must return an Int or the cast throws.
                val value =
                    Metric.compute(
                        -733084609,
                        HealthProvider.getElapsedCpuTime(),
                        second,
                        first,
                        third,
                        arguments,
                        733084609
                    ) as Int
                SuccessCheck(TAG, value)
            }
            is ErrorResult -> {
                FailureCheck(TAG, null, StatusCode.CodedStatus.Unspecified)
            }
        }
    }
}
