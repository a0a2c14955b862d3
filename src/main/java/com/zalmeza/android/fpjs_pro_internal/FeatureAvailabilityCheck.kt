/*
 * Gets a data source from DeviceInfoCollector2.dispatch with the owner as its argument and queries
 * it on the owner's context. It then passes the first element of the native result through a
 * second dispatch to produce a nullable Boolean. An unsupported source throws
 * FingerprintException, and a null native result yields null. The companion holds a call counter
 * and a cached heap limit, which all instances share.
 */
package com.zalmeza.android.fpjs_pro_internal

internal class FeatureAvailabilityCheck(private val owner: DeviceInfoCollector2) : () -> Boolean? {

    override fun invoke(): Boolean? = checkFeature()

    private fun checkFeature(): Boolean? {
        // DeviceInfoCollector2.dispatch selects its target from the key pair; salts are drawn last argument first
        val lastSalt = DispatchSalt.next()
        val thirdSalt = DispatchSalt.next()
        val nativeSignalProvider = DeviceInfoCollector2.dispatch(
            DispatchSalt.next(), 648154583, thirdSalt, DispatchSalt.next(), -648154582, arrayOf<Any?>(owner), lastSalt
        ) as DataSource
        val context = owner.context
        // The support check runs after the source is built but before it is queried, so an
        // unsupported source never receives the context.
        if (!DataSource.isSupported()) {
            throw FingerprintException()
        }
        // Only element 0 of the native result is forwarded to the second dispatch; the other
        // elements are ignored.
        val nativeResult = nativeSignalProvider.D8871(context) ?: return null
        val resultLastSalt = DispatchSalt.next()
        val resultThirdSalt = DispatchSalt.next()
        return DeviceInfoCollector2.dispatch(
            DispatchSalt.next(), -20969650, resultThirdSalt, DispatchSalt.next(), 20969652, arrayOf<Any?>(nativeResult[0]), resultLastSalt
        ) as Boolean?
    }

    companion object {
        @JvmField
        var callCount = 0

        @JvmField
        var cachedMaxMemory = 0

        // Refreshes the cached heap limit only once every 6422251 calls
        @JvmStatic
        fun maxMemory(): Int {
            val count = callCount
            callCount = count + 1
            // Example: calls that see counts 0, 6422251 and 12844502 read Runtime.maxMemory, and
            // every call in between returns the cached value. The very first call therefore always
            // refreshes it.
            if (count % 6422251 != 0) {
                return cachedMaxMemory
            }
            // toInt keeps only the low 32 bits, so a heap limit above Int.MAX_VALUE wraps around.
            cachedMaxMemory = Runtime.getRuntime().maxMemory().toInt()
            return cachedMaxMemory
        }
    }
}
