/*
 * Turns an outcome that holds a number into a tagged check result, converting any Number subtype
 * to Int, and turns every error into an Unspecified failure.
 */
package com.zalmeza.android.fpjs_pro_internal

import com.zalmeza.android.fpjs_pro_internal.Signal.SignalFailure as FailureCheck
import com.zalmeza.android.fpjs_pro_internal.Signal.SignalSuccess as SuccessCheck

internal object IntResultMapper2 {
    private val TAG: String = MapperTags.w7_2.g.component9()

    @JvmStatic
    fun mapIntResult(result: Outcome<*, *>): AnalysisResult {
        return when (result) {
            is SuccessResult -> {
                // The cast throws if the value is not a Number. A Double is truncated by toInt, so
                // 3.9 becomes 3.
                SuccessCheck(TAG, (result.value as Number).toInt())
            }
            is ErrorResult -> {
                FailureCheck(TAG, null, StatusCode.CodedStatus.Unspecified)
            }
        }
    }
}
