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
        val callValue = SupportCheck.callState
        SupportCheck.seedState = ((callValue and 101) + (callValue or 101)) % 128
        val args = arrayOf<Any?>(source)
        val firstTime = MediaDrmIdProvider.getElapsedTime()
        val secondTime = MediaDrmIdProvider.getElapsedTime()
        val provider = DeviceInfoCollector2.dispatch(MediaDrmIdProvider.getElapsedTime(), 648154583, secondTime, MediaDrmIdProvider.getElapsedTime(), -648154582, args, firstTime) as DataSource
        val context = DeviceInfoCollector2.contextOf(source)
        if (!DataSource.isSupported()) {
            throw FingerprintException()
        }
        val signals = provider.D8871(context)
        if (signals != null) {
            // callState only ever holds even values and seedState only odd ones. So step here is
            // always even and the else branch runs. Neither the null-path throw nor the throw in
            // invoke ever fires. Both branches are identical anyway, so parity never changes the
            // result.
            val step = SupportCheck.seedState + 111
            SupportCheck.callState = step % 128
            val result = if (step % 2 != 0) {
                val flagArgs = arrayOf<Any?>(signals[1])
                val thirdTime = MediaDrmIdProvider.getElapsedTime()
                val fourthTime = MediaDrmIdProvider.getElapsedTime()
                DeviceInfoCollector2.dispatch(MediaDrmIdProvider.getElapsedTime(), -20969650, fourthTime, MediaDrmIdProvider.getElapsedTime(), 20969652, flagArgs, thirdTime)
            } else {
                val flagArgs = arrayOf<Any?>(signals[1])
                val thirdTime = MediaDrmIdProvider.getElapsedTime()
                val fourthTime = MediaDrmIdProvider.getElapsedTime()
                DeviceInfoCollector2.dispatch(MediaDrmIdProvider.getElapsedTime(), -20969650, fourthTime, MediaDrmIdProvider.getElapsedTime(), 20969652, flagArgs, thirdTime)
            }
            // A dispatch result that is neither Boolean nor null fails this cast with
            // ClassCastException.
            return result as Boolean?
        }
        val callValueAfter = SupportCheck.callState
        val step = ((callValueAfter or 55) shl 1) - (callValueAfter xor 55)
        SupportCheck.seedState = step % 128
        if (step % 2 == 0) {
            throw NullPointerException()
        }
        return null
    }
    override operator fun invoke(): Boolean? { SupportCheck.callState = (SupportCheck.seedState + 37) % 128
        val supported = checkSupport()
        val step = SupportCheck.callState + 37
        SupportCheck.seedState = step % 128
        if (step % 2 == 0) {
            throw NullPointerException()
        }

     return supported

    }
}
