package com.zalmeza.android.fpjs_pro_internal

object TokenResultMapper {

    private val TAG = setScrollYX30569T8767.Q6_2.g.component9()

    @JvmStatic
    fun mapResult(input: AnalysisInput<String, Throwable>): AnalysisResult = when (input) {

        is FailureInput -> {
            input.error
            // Every failure maps to Unspecified, and the error is not forwarded.
            AnalysisResult.FailureCheck(
                tag = TAG,
                exception = null,
                failureReason = StatusCode.LocationAccuracyType.Unspecified,
            )
        }

        is PermissionGrantedState -> {
            val payload: String = input.value
            // The string is passed through unchanged as the payload.
            AnalysisResult.SuccessCheck(
                tag = TAG,
                payload = payload,
            )
        }
    }
}
