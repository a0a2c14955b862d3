package com.zalmeza.android.fpjs_pro_internal

/**
 * One fix as a location scan reports it: the provider it came from, the tag it was taken under,
 * whether it was as accurate as the scan asked, and its time. ScanResultMapper reads it.
 */
internal class LocationResult(
    private val provider: String,
    private val tag: String,
    private val accurate: Boolean,
    private val time: Long,
) {
    fun primaryField(): String = provider

    fun secondaryField(): String = tag

    companion object {
        /** The two keys add up to the member read from args[0]: the accuracy flag (0) or the time. */
        @JvmStatic
        fun dispatch(key: Int, complement: Int, noise1: Int, noise2: Int, noise3: Int, noise4: Int, args: Array<Any?>): Any {
            val result = args[0] as LocationResult
            return if (key + complement == 0) result.accurate else result.time
        }
    }
}
