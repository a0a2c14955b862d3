/*
 * Converts a list of CollectionState entries into a Signal.SignalSuccess that carries the Verdicts
 * slot id and one integer code per entry, in input order.
 */
package com.zalmeza.android.fpjs_pro_internal

internal object VerdictMapper {
    private var callCounter = 0
    private var stateCounter = 1
    private var initCounter = 1
    /**
     * Computed once when the object initializes and reused by every mapVerdicts call.
     */
    private val sessionId = DecoderSlot.Verdicts.id()
    private var lastState = 0

    init {
        val next = initCounter + 15
        lastState = next % 128
        if (next % 2 != 0) {
            null!!
        }
    }

    @JvmStatic
    fun mapVerdicts(list: List<CollectionState>): AnalysisResult {
        val collection = ArrayList<Int>(list.size)

        for (item in list) {
            callCounter = (stateCounter + 25) % 128
            // EmptyState becomes 0 and ErrorState becomes 1, so [ErrorState, EmptyState] gives [1,
            // 0]. An empty list still yields a SignalSuccess with an empty collection.
            val code = when (item) {
                CollectionState.EmptyState -> {
                    callCounter = (stateCounter + 95) % 128
                    0
                }
                CollectionState.ErrorState -> {
                    stateCounter = (callCounter + 9) % 128
                    1
                }
            }
            collection.add(code)
            callCounter = (stateCounter + 39) % 128
        }

        val result = Signal.SignalSuccess(sessionId, collection)
        callCounter = (stateCounter + 75) % 128
        return result
    }
}
