/*
 * Supplies the display density as a function value by asking DisplayMetricsReader for its
 * DisplayMetrics and reading the density.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.util.DisplayMetrics

/**
 * Reads [DisplayMetrics.density] through [DisplayMetricsReader].
 */
internal class ScreenDensityLoader(private val owner: DisplayMetricsReader) : () -> Float {
    override fun invoke(): Float {
        val args = arrayOf<Any?>(owner)
        val first = DispatchArgs.Generator.next()
        val second = DispatchArgs.Generator.next()
        // Of the four generated values, the two taken first go in the third and sixth slots. The
        // cast throws ClassCastException if dispatch returns anything other than DisplayMetrics.
        return (DisplayMetricsReader.dispatch(
            -836993118,
            args,
            first,
            DispatchArgs.Generator.next(),
            DispatchArgs.Generator.next(),
            second,
            836993119
        ) as DisplayMetrics).density
    }
}
