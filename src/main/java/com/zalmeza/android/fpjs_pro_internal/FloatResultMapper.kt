package com.zalmeza.android.fpjs_pro_internal

/**
 * Mapper that map [Float] to [Signal]
 */
internal object FloatResultMapper {

    private val key = SignalKeys.FloatSignalKey.value()

    @JvmStatic
    fun toParsedResult(p: Outcome<Float, *>): Signal<*> {
        // Any failure, whatever its cause, becomes a SignalFailure with Unspecified and no
        // exception attached.
        return when (p) {
            is OutcomeSuccess -> Signal.SignalSuccess(
                key,
                p.value,
            )
            is OutcomeFailure -> Signal.SignalFailure(
                key,
                null,
                StatusCode.CodedStatus.Unspecified,
            )
        }
    }
}
