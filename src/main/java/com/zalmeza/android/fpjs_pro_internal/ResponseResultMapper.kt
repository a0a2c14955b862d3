package com.zalmeza.android.fpjs_pro_internal

internal object ResponseResultMapper {

    private val tag = SignalSlots.Slot07.key()

    @JvmStatic
    fun mapResponse(p: Outcome<*, *>): Signal<*> {
        return when (p) {
            is SuccessResult<*> -> {
                // These casts only check types: a non-Map value or a non-Throwable error throws
                // ClassCastException.
                @Suppress("UNCHECKED_CAST")
                p.value as Map<*, *>
                Signal.SignalSuccess(tag, p.value)
            }
            is ErrorResult<*> -> {
                p.error as Throwable
                Signal.SignalFailure(tag, null, StatusCode.CodedStatus.Unspecified)
            }
        }
    }
}
