package com.zalmeza.android.fpjs_pro_internal

internal object ResultMapper {

    /**
     * Read once when the object loads and shared by both result kinds.
     */
    private val tag = SdkStrings.ResultTags.instance.value()

    fun toResult(input: AnalysisInput): AnalysisResult {
        return when (input) {

            is SuccessResult -> {

                AnalysisResult.SuccessCheck(
                    tag = tag,
                    visibilityId = input.value
                )
            }

            is FailureInput -> {

                // Every failure maps to no retry delay and an unspecified status.
                AnalysisResult.FailureCheck(
                    tag = tag,
                    retryAfter = null,
                    status = StatusCode.CodedStatus.Kind.Unspecified
                )
            }
        }
    }
}
