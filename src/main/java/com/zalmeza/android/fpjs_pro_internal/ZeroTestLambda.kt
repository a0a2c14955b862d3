/*
 * Same test as ZeroCheckLambda but public: true when the number truncates to 0L, as -0.5 and 0
 * both do.
 */
package com.zalmeza.android.fpjs_pro_internal

object ZeroTestLambda : Function1<Number, Boolean> {

    override fun invoke(value: Number): Boolean {
        return value.toLong() == 0L
    }
}
