package com.zalmeza.android.fpjs_pro_internal

/**
 * Holds the metric type TypedResultMapper maps.
 */
object MetricProvider {

    /** One integer metric value. */
    class Metric(private val value: Int) {

        companion object {
            private const val VALUE = 0

            /**
             * Reads a member of the Metric in args[0]. The first and last keys add up to the
             * member's selector; the noise arguments take no part.
             */
            @JvmStatic
            fun compute(key: Int, noise1: Int, noise2: Int, noise3: Int, noise4: Int, args: Array<Any?>, complement: Int): Any =
                when (key + complement) {
                    VALUE -> (args[0] as Metric).value
                    else -> throw IllegalArgumentException()
                }
        }
    }
}
