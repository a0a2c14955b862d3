/*
 * Builds a successful list signal in which each LocationEntry becomes a map of its name and detail
 * under registry keys. An empty input list gives an empty signal list.
 */
package com.zalmeza.android.fpjs_pro_internal

internal object SignalListMapper {
    private val label: String = SlotRegistry.ListSignal.instance.definition

    fun buildResult(list: List<LocationEntry>): AnalysisResult {
        return Signal.SignalSuccess(
            label,
            list.map { entry ->
                mapOf(
                    SlotRegistry.NameKey.instance.definition to entry.name,
                    SlotRegistry.DetailKey.instance.definition to entry.detail
                )
            },
        )
    }
}
