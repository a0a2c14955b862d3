package com.zalmeza.android.fpjs_pro_internal

/**
 * The CPU description: the key/value pairs that hold for the whole chip, and the pairs of each
 * processor.
 */
internal data class CpuData(
    private val commonProps: List<Pair<String, String>>,
    private val perProcessorProps: List<List<Pair<String, String>>>
) {
    fun groups(): List<List<Pair<String, String>>> = perProcessorProps

    object Key {
        private val DEFAULT = CpuData(emptyList(), emptyList())

        /** The empty description, reported as a failure. */
        @JvmStatic
        fun getDefault(): CpuData = DEFAULT
    }

    companion object {
        private const val COMMON_PROPS = 0
        private const val CREATE = 2

        /**
         * The two keys add up to the selector: 0 reads the common pairs of the CpuData in args[0],
         * 2 builds a CpuData from args[0] and args[1]. The noise arguments take no part.
         */
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun computeSummary(args: Array<Any?>, noise1: Int, noise2: Int, key: Int, noise3: Int, noise4: Int, complement: Int): Any =
            when (key + complement) {
                COMMON_PROPS -> (args[0] as CpuData).commonProps
                CREATE -> CpuData(args[0] as List<Pair<String, String>>, args[1] as List<List<Pair<String, String>>>)
                else -> throw IllegalArgumentException()
            }
    }
}
