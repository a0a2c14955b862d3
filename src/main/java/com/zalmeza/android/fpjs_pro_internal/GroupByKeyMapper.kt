package com.zalmeza.android.fpjs_pro_internal

internal object GroupByKeyMapper : (Any?) -> Any {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(input: Any?): Any {
        val cpuData = input as CpuData
        // This seed must stay in the fifth argument position. The others are drawn inline in
        // argument order.
        val seed = DispatchSeeds.next()
        val summary = CpuData.computeSummary(
            arrayOf<Any?>(cpuData),
            DispatchSeeds.next(),
            DispatchSeeds.next(),
            -375580686,
            seed,
            DispatchSeeds.next(),
            375580686
        ) as List<Pair<String, Any?>>
        // With no groups, groupCount is 0, counts is empty, and nothing is common.
        val groupCount = cpuData.groups().size
        // Pairs present in every group are reported once; each group keeps only its other pairs.
        // Groups are counted, not occurrences: a pair repeated within one group counts once.
        val counts = cpuData.groups().flatMap { group -> group.distinct() }.groupBy { pair -> pair }
        val allFound = counts.filterValues { groups -> groups.size == groupCount }.keys.toList()
        val foundNames = allFound.map { pair -> pair.first as String }.toSet()
        // Filtering is by name, so a pair whose name matches a common pair is dropped even when
        // its value differs.
        val restByGroup = cpuData.groups().map { group ->
            group.filterNot { pair -> foundNames.contains(pair.first) }
        }
        // toMap() keeps the last value when a name repeats.
        return mapOf(
            SignalKeys.CpuDataSummaryKey.decode() to summary.toMap(),
            SignalKeys.CpuDataCommonKey.decode() to allFound.toMap(),
            SignalKeys.CpuDataGroupsKey.decode() to restByGroup.map { group -> group.toMap() }
        )
    }
}
