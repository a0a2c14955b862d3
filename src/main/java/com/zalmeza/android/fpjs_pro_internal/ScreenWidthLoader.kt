/*
 * Supplies the display width in pixels as a function value by asking DisplayMetricsReader for its
 * DisplayMetrics.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.util.DisplayMetrics

/**
 * Reads [DisplayMetrics.widthPixels] through [DisplayMetricsReader].
 */
internal class ScreenWidthLoader(private val owner: DisplayMetricsReader) : () -> Int {
    override fun invoke(): Int {
        val args = arrayOf<Any?>(owner)
        val first = DispatchArgs.Generator.next()
        val second = DispatchArgs.Generator.next()
        val third = DispatchArgs.Generator.next()
        val fourth = DispatchArgs.Generator.next()
        // The generated values are passed in the order first, third, fourth, second. The cast
        // throws ClassCastException if dispatch returns anything other than DisplayMetrics.
        return (DisplayMetricsReader.dispatch(
            -836993118,
            args,
            first,
            third,
            fourth,
            second,
            836993119
        ) as DisplayMetrics).widthPixels
    }
}
