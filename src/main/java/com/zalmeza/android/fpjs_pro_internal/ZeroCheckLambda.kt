/*
 * Reports whether a number is zero after truncation to Long, so 0.7 also counts as zero.
 */
package com.zalmeza.android.fpjs_pro_internal

internal object ZeroCheckLambda : Function1<Number, Boolean> {

    override fun invoke(value: Number): Boolean {
        return value.toLong() == 0L
    }
}
