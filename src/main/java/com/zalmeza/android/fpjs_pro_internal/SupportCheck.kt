package com.zalmeza.android.fpjs_pro_internal

// Checks native support and returns the flag built from the second native value, or null when none was read.
internal class SupportCheck(private val source: DeviceInfoCollector2) : () -> Boolean? {
    companion object {
        private var callState: Int = 0
        private var seedState: Int = 1
    }
    /**
     * Throws FingerprintException when the native layer reports no support. Only the second entry
     * of the native result is used.
     */
    fun checkSupport(): Boolean? {
        val e = SupportCheck.callState
        SupportCheck.seedState = ((e and 101) + (e or 101)) % 128
        val os = arrayOf<Any?>(source)
        val c = MediaDrmIdProvider.getElapsedTime()
        val c2 = MediaDrmIdProvider.getElapsedTime()
        val provider = DeviceInfoCollector2.dispatch(MediaDrmIdProvider.getElapsedTime(), 648154583, c2, MediaDrmIdProvider.getElapsedTime(), -648154582, os, c) as DataSource
        val context = DeviceInfoCollector2.contextOf(source)
        if (!DataSource.isSupported()) {
            throw FingerprintException()
        }
        val signals = provider.D8871(context)
        if (signals != null) {
            // callState only ever holds even values and seedState only odd ones. So i here is
            // always even and the else branch runs. Neither the null-path throw nor the throw in
            // invoke ever fires. Both branches are identical anyway, so parity never changes the
            // result.
            val i = SupportCheck.seedState + 111
            SupportCheck.callState = i % 128
            val result = if (i % 2 != 0) {
                val os1 = arrayOf<Any?>(signals[1])
                val c3 = MediaDrmIdProvider.getElapsedTime()
                val c4 = MediaDrmIdProvider.getElapsedTime()
                DeviceInfoCollector2.dispatch(MediaDrmIdProvider.getElapsedTime(), -20969650, c4, MediaDrmIdProvider.getElapsedTime(), 20969652, os1, c3)
            } else {
                val os1 = arrayOf<Any?>(signals[1])
                val c3 = MediaDrmIdProvider.getElapsedTime()
                val c4 = MediaDrmIdProvider.getElapsedTime()
                DeviceInfoCollector2.dispatch(MediaDrmIdProvider.getElapsedTime(), -20969650, c4, MediaDrmIdProvider.getElapsedTime(), 20969652, os1, c3)
            }
            // A dispatch result that is neither Boolean nor null fails this cast with
            // ClassCastException.
            return result as Boolean?
        }
        val e2 = SupportCheck.callState
        val i = ((e2 or 55) shl 1) - (e2 xor 55)
        SupportCheck.seedState = i % 128
        if (i % 2 == 0) {
            throw NullPointerException()
        }
        return null
    }
    override operator fun invoke(): Boolean? { SupportCheck.callState = (SupportCheck.seedState + 37) % 128
        val b = checkSupport()
        val i = SupportCheck.callState + 37
        SupportCheck.seedState = i % 128
        if (i % 2 == 0) {
            throw NullPointerException()
        }

     return b

    }
}
