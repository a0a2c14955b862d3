/*
 * Converts an analysis input into a tagged signal: success carries its value, while any failure is
 * reduced to a null value with an unspecified status. The tag is read once, at object
 * initialization.
 */
package com.zalmeza.android.fpjs_pro_internal

internal object ResultMapper {

    private val tag = SdkStrings.ResultTags.instance.value()

    fun toResult(input: AnalysisInput<*, *>): AnalysisResult {
        return when (input) {

            is SuccessResult -> {

                Signal.SignalSuccess(
                    tag,
                    input.value,
                )
            }

            is FailureInput -> {

                Signal.SignalFailure(
                    tag,
                    null,
                    StatusCode.CodedStatus.Unspecified,
                )
            }
        }
    }
}
