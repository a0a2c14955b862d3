/*
 * Maps an optional Long to a Signal under the LongSignal key. Null gives a SignalFailure with
 * Unspecified status, and any other value gives a SignalSuccess holding its decimal string, so 42L
 * becomes "42".
 */
package com.zalmeza.android.fpjs_pro_internal

internal object LongVerdictMapper {

    private val tag: String = SignalDescriptor.LongSignal.key()

    @JvmStatic
    fun toVerdict(value: Long?): Signal<*> = when (value) {
        null -> {
            Signal.SignalFailure(
                tag,
                null,
                StatusCode.CodedStatus.Unspecified,
            )
        }
        else -> {
            Signal.SignalSuccess(
                tag,
                value.toString(),
            )
        }
    }
}
