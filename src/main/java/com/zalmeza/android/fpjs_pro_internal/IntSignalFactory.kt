/*
 * Turns an Outcome into a Signal under one fixed name: a success becomes a SignalSuccess holding
 * the value narrowed to Int. An error becomes a SignalFailure with no value, marked Unavailable
 * when a TelephonyUnavailableException is involved and Unspecified otherwise.
 */
package com.zalmeza.android.fpjs_pro_internal

internal object IntSignalFactory {

    private var flowCounter: Int = 0
    private var guardCounter: Int = 1
    private val signalName = StringTable.IntSignalName.component9()

    init {
        // On first load flowCounter is 0, so step is 29, which is odd, so the even check does not
        // throw and guardCounter becomes 29.
        val step = flowCounter + 29
        guardCounter = step % 128
        if (step % 2 == 0) {
            throw ArithmeticException("/ by zero")
        }
    }

    @JvmStatic
    fun toSignal(outcome: Outcome<*, *>): Signal<*> {
        return when (outcome) {
            is SuccessResult<*> -> Signal.SignalSuccess(signalName, (outcome.value as Number).toInt())
            is ErrorResult<*> -> {
                // The cast requires the error payload to be a Throwable; any other type throws
                // ClassCastException.
                val error = outcome.error as Throwable

                Signal.SignalFailure(
                    signalName,
                    null,
                    if (error is TelephonyUnavailableException || error.cause is TelephonyUnavailableException) {
                        StatusCode.CodedStatus.Unavailable
                    } else {
                        StatusCode.CodedStatus.Unspecified
                    }
                )
            }
        }
    }
}
