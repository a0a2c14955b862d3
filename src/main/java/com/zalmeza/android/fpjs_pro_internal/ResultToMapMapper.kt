/*
 * Converts a StringPair into a two-entry map, storing first and second under two fixed SignalKeys
 * seeds.
 */
package com.zalmeza.android.fpjs_pro_internal

internal object ResultToMapMapper : (StringPair) -> Map<Any, Any> {
    override fun invoke(pair: StringPair): Map<Any, Any> {
        return pair.toMap()
    }

    fun StringPair.toMap(): Map<Any, Any> {
        return mapOf(
            SignalKeys.StateHolder50.instance.seed to first,
            SignalKeys.StateSlotB62.instance.seed to second
        )
    }
}
