/*
 * Builds a filtered CPU summary once, during construction, and returns that same object from every
 * compute call. The source goes through CpuData.computeSummary to get key/value pairs. Pairs whose
 * lowercased key is in ignoredCpuKeys are dropped, as are group entries whose lowercased first
 * element is in ignoredCpuValues. The kept pairs and groups then go back through computeSummary to
 * build the CpuData.
 */
package com.zalmeza.android.fpjs_pro_internal

internal class CpuInfoSource(source: CpuData) : BaseFetcher<CpuData>(null) {

    private val cpuInfo = run {
        val stamp = StampCounter.current()
        @Suppress("UNCHECKED_CAST")
        val commonProps = CpuData.computeSummary(
            arrayOf<Any?>(source),
            StampCounter.current(),
            StampCounter.current(),
            -375580686,
            stamp,
            StampCounter.current(),
            375580686
        ) as List<Pair<String, String>>
        // Lowercasing before the lookup means Processor and PROCESSOR are both dropped.
        val keptCommonProps = commonProps.filterNot { ignoredCpuKeys.contains(it.first.lowercase()) }
        val keptGroups = source.groups().map {
            it.filterNot { point ->
                ignoredCpuValues.contains(
                    point.first.lowercase()
                )
            }
        }
        val resultStamp = StampCounter.current()
        CpuData.computeSummary(
            arrayOf<Any?>(keptCommonProps, keptGroups),
            StampCounter.current(),
            StampCounter.current(),
            -1188011472,
            resultStamp,
            StampCounter.current(),
            1188011474
        ) as CpuData
    }

    override fun compute(): CpuData {
        return cpuInfo
    }

    companion object {
        private val ignoredCpuKeys = setOf("processor")
        private val ignoredCpuValues = setOf("bogomips", "")
    }
}
