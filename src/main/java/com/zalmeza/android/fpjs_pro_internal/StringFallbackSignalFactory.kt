/*
 * Turns an Outcome into a Signal under one fixed name: a success becomes a SignalSuccess holding
 * the value as a String. Any error becomes a SignalFailure with no value and Unspecified status,
 * whatever the error was.
 */
package com.zalmeza.android.fpjs_pro_internal

internal object StringFallbackSignalFactory {

    private var flowCounter: Int = 0
    private var guardCounter: Int = 1
    private var initCounter: Int = 0
    private var initGuard: Int = 1
    private val signalName = StringTable.StringFallbackSignalName.component9()

    init {
        // initCounter is still 0 here, so initGuard becomes 77.
        initGuard = (initCounter + 77) % 128
    }

    @JvmStatic
    fun toSignal(outcome: Outcome<*, *>): Signal<*> {
        flowCounter = (guardCounter + 41) % 128
        return when (outcome) {
            is SuccessResult<*> -> Signal.SignalSuccess(signalName, outcome.value as String)
            is ErrorResult<*> -> {
                val signal = Signal.SignalFailure(signalName, null, StatusCode.CodedStatus.Unspecified)
                flowCounter = (guardCounter + 67) % 128
                signal
            }
        }
    }
}
