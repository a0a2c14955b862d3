package com.zalmeza.android.fpjs_pro_internal

internal object IdentityFunction : (Any) -> Any { private var callState: Int = 0
    private var seedState: Int = 1
    private var seedNext: Int = 1
    private var callNext: Int = ((seedNext and 75) + (seedNext or 75)) % 128
    /**
     * seedState is never reassigned, so i2 is always 76, which is even. The throw is never
     * reached, and p1 is returned unchanged.
     */
    override operator fun invoke(p1: Any): Any { val i = IdentityFunction.seedState
        val i2 = ((i or 75) shl 1) - (i xor 75)
        IdentityFunction.callState = i2 % 128
        if (i2 % 2 != 0) {
            throw NullPointerException()
        }
        return p1
    }
    }
