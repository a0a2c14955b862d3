/*
 * Turns an Outcome into a Signal under one fixed name: a success becomes a SignalSuccess holding
 * the value as a String. An error becomes a SignalFailure with no value, marked Unavailable when a
 * FingerprintException is involved and Unspecified otherwise.
 */
package com.zalmeza.android.fpjs_pro_internal

internal object StringSignalFactory {

    private var guardCounter: Int = 1
    private val signalName = StringTable.StringSignalName.component9()
    private var flowCounter: Int = 0

    init {
        // guardCounter is already 1 because it is declared above, so flowCounter becomes 42.
        flowCounter = (guardCounter + 41) % 128
    }

    @JvmStatic
    fun toSignal(outcome: Outcome<*, *>): Signal<*> {
        return when (outcome) {
            is SuccessResult<*> -> Signal.SignalSuccess(signalName, outcome.value as String)
            is ErrorResult<*> -> {
                val ex = outcome.error as Throwable
                Signal.SignalFailure(
                    signalName,
                    null,
                    if (ex is FingerprintException || ex.cause is FingerprintException) {
                        StatusCode.CodedStatus.Unavailable
                    } else {
                        StatusCode.CodedStatus.Unspecified
                    }
                )
            }
        }
    }
}
