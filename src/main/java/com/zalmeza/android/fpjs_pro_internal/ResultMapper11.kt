/*
 * Turns an AnalysisInput into an AnalysisResult tagged with the name of Slot21. A success value
 * becomes a SuccessCheck carrying the value as an Int. An error becomes a FailureCheck with a null
 * second argument and Unspecified status. Static guard counters advance on each call with a parity
 * check that throws on one outcome.
 */
package com.zalmeza.android.fpjs_pro_internal

internal object ResultMapper11 {
    // Guard counters; their parity is checked at fixed points.
    private var guardCounter = 0
    private var guardState = 1
    private var initCounter = 0
    private var initState = 1

    /**
     * The name is read once, during object initialisation, and is reused for every result.
     */
    private val sourceName: String = SignalVariants.Slot21.instance.name

    init {
        // From initCounter 0 this gives 43, which is odd, so initialisation completes.
        val mixed = initCounter + 43
        initState = mixed % 128
        if (mixed % 2 == 0) {
            throw NullPointerException()
        }
    }

    @JvmStatic
    fun mapToResult(input: AnalysisInput<*, *>): AnalysisResult {
        val state = guardState
        // ((a and b) shl 1) + (a xor b) equals a + b. From guardState 1 this gives 126, which is
        // even, so mapping proceeds.
        val mixed = ((state and 125) shl 1) + (state xor 125)
        guardCounter = mixed % 128
        if (mixed % 2 != 0) {
            throw ArithmeticException("/ by zero")
        }
        return when (input) {
            is SuccessResult -> {
                // The value must be a Number or a ClassCastException is thrown. toInt truncates
                // fractions and narrows wider types.
                val intValue = (input.value as Number).toInt()
                val result = SuccessCheck(sourceName, intValue)
                val stateVal = guardCounter
                // From guardCounter 126 this gives 147, which is odd, so the SuccessCheck is
                // returned.
                val mixedVal = ((stateVal and 21) shl 1) + (stateVal xor 21)
                guardState = mixedVal % 128
                if (mixedVal % 2 == 0) {
                    throw ArithmeticException("/ by zero")
                }
                result
            }
            is ErrorResult -> {
                val error = input.error
                val result = FailureCheck(
                    sourceName,
                    null,
                    StatusCode.CodedStatus.Unspecified,
                )
                val stateVal = guardCounter
                // From guardCounter 126 this gives 223, which is odd, so the FailureCheck is
                // returned.
                val mixedVal = ((stateVal and 97) shl 1) + (stateVal xor 97)
                guardState = mixedVal % 128
                if (mixedVal % 2 == 0) {
                    throw NullPointerException()
                }
                result
            }
        }
    }
}
