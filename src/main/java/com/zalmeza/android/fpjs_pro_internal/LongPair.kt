package com.zalmeza.android.fpjs_pro_internal

/** Two longs, e.g. the start and end times of a lookup; zero() marks that none ran. */
data class LongPair(val first: Long, val second: Long) {
    companion object {
        @JvmStatic
        fun zero(): LongPair = LongPair(0L, 0L)
    }
}
