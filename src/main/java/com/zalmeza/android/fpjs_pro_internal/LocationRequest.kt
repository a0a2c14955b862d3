package com.zalmeza.android.fpjs_pro_internal

/**
 * Collection settings read from the configuration payload (see JsonResponseParser): the primary
 * and secondary sensor reads (enabled, interval, count, limit), the location read (tertiary) and
 * the certificate read (extra).
 */
class LocationRequest(
    val isPrimaryEnabled: Boolean,
    val primaryInterval: Long,
    val primaryCount: Int,
    val primaryLimit: Int,
    val isSecondaryEnabled: Boolean,
    val secondaryInterval: Long,
    val secondaryCount: Int,
    val secondaryLimit: Int,
    val isTertiaryEnabled: Boolean,
    val isTertiaryStrict: Boolean,
    val tertiaryInterval: Long,
    val tertiaryCount: Int,
    val isExtraEnabled: Boolean,
    val isExtraStrict: Boolean
) {
    fun accelerometerEnabled(): Boolean = isPrimaryEnabled
    fun accelerometerTimeout(): Long = primaryInterval
    fun accelerometerSampleCount(): Int = primaryCount
    fun accelerometerRate(): Int = primaryLimit
    fun gyroscopeEnabled(): Boolean = isSecondaryEnabled
    fun gyroscopeTimeout(): Long = secondaryInterval
    fun gyroscopeSampleCount(): Int = secondaryCount
    fun gyroscopeRate(): Int = secondaryLimit

    // Location collection
    fun isAllowed(): Boolean = isTertiaryEnabled

    // Certificate collection
    fun isAvailable(): Boolean = isExtraEnabled

    companion object {
        private var seed = 0

        // Feeds only the opaque branch arithmetic of its callers.
        @JvmStatic
        fun nextSeed(): Int {
            seed = seed * 1103515245 + 12345
            return seed
        }
    }
}
