/*
 * Turns an Outcome into a Signal under one fixed name: a success becomes a SignalSuccess holding
 * the value narrowed to Int, and any error becomes a SignalFailure with no value and Unspecified
 * status, whatever the error was. The object's private counters are updated by its initializer and
 * on every toSignal call, and some steps throw depending on whether a counter sum is odd, so the
 * call also depends on that shared state.
 */
package com.zalmeza.android.fpjs_pro_internal

internal object IntFallbackSignalFactory {

    private var flowCounter: Int = 0
    private var guardCounter: Int = 1
    private var initGuard: Int = 1
    /**
     * Read once when the object is first loaded and shared by every signal this factory builds.
     */
    private val signalName = StringTable.IntFallbackSignalName.component9()
    private var initCounter: Int = 0

    init {
        // On first load initGuard is 1, so step is 52, which is even, so the initializer does not
        // throw and initCounter becomes 52.
        val step = initGuard + 51
        initCounter = step % 128
        if (step % 2 != 0) {
            throw ArithmeticException("/ by zero")
        }
    }

    @JvmStatic
    fun toSignal(outcome: Outcome<*, *>): Signal<*> {
        flowCounter = (guardCounter + 117) % 128
        return when (outcome) {
            is SuccessResult<*> -> {
                // The value is cast to Number and then narrowed with toInt, so a Long or Double is
                // truncated, and a non-number value throws ClassCastException.
                val signal = Signal.SignalSuccess(signalName, (outcome.value as Number).toInt())
                val step = guardCounter + 9
                flowCounter = step % 128
                if (step % 2 != 0) {
                    throw ArithmeticException("/ by zero")
                }
                signal
            }
            is ErrorResult<*> -> {
                // The error itself is never inspected, so every failure gets the same Unspecified
                // status.
                val signal = Signal.SignalFailure(signalName, null, StatusCode.CodedStatus.Unspecified)
                val step = guardCounter + 35
                flowCounter = step % 128
                if (step % 2 != 0) {
                    throw NullPointerException()
                }
                signal
            }
        }
    }
}
