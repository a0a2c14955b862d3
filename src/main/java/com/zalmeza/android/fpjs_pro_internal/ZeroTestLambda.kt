package com.zalmeza.android.fpjs_pro_internal

object ZeroTestLambda : Function1<Number, Boolean> {

    /**
     * Truncates to Long before comparing, so -0.9 also counts as zero.
     */
    override fun invoke(p1: Number): Boolean {
        return p1.toLong() == 0L
    }
}
