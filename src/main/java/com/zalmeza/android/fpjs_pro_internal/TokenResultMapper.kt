/*
 * Passes a token string through unchanged as a success signal, and turns any failure into an
 * Unspecified failure signal.
 */
package com.zalmeza.android.fpjs_pro_internal

object TokenResultMapper {

    private val TAG = MapperTags.Q6_2.g.component9()

    @JvmStatic
    fun mapResult(input: AnalysisInput<String, Throwable>): AnalysisResult = when (input) {

        is FailureInput -> {
            // The error is read, but it has no effect on the result.
            input.error
            Signal.SignalFailure(
                TAG,
                null,
                StatusCode.CodedStatus.Unspecified,
            )
        }

        is PermissionGrantedState -> {
            val payload: String = input.value
            Signal.SignalSuccess(
                TAG,
                payload,
            )
        }
    }
}
