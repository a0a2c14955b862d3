package com.zalmeza.android.fpjs_pro_internal

import android.content.Context
import android.util.DisplayMetrics

/**
 * Holds the context whose display metrics the screen readers read.
 */
internal class DisplayMetricsReader(private val context: Context) {

    val displayMetrics: DisplayMetrics
        get() = context.resources.displayMetrics

    companion object {
        private const val DISPLAY_METRICS = 1

        /**
         * Reads a member of the DisplayMetricsReader in args[0]. The two keys add up to the
         * member's selector; the noise arguments take no part.
         */
        @JvmStatic
        fun dispatch(key: Int, args: Array<Any?>, noise1: Int, noise2: Int, noise3: Int, noise4: Int, complement: Int): Any? {
            val owner = args[0] as DisplayMetricsReader
            return when (key + complement) {
                DISPLAY_METRICS -> owner.displayMetrics
                else -> throw IllegalArgumentException()
            }
        }
    }
}
