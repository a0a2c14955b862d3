package com.zalmeza.android.fpjs_pro_internal

internal object IdentityFunction : (Any) -> Any { private var callState: Int = 0
    private var seedState: Int = 1
    private var seedNext: Int = 1
    private var callNext: Int = ((seedNext and 75) + (seedNext or 75)) % 128
    /**
     * seedState is never reassigned, so step is always 76, which is even. The throw is never
     * reached, and value is returned unchanged.
     */
    override operator fun invoke(value: Any): Any { val seed = IdentityFunction.seedState
        val step = ((seed or 75) shl 1) - (seed xor 75)
        IdentityFunction.callState = step % 128
        if (step % 2 != 0) {
            throw NullPointerException()
        }
        return value
    }
    }
