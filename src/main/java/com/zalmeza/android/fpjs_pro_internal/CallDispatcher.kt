package com.zalmeza.android.fpjs_pro_internal

/** Makes the calls that the location tasks route through it. */
internal object CallDispatcher {
    /** The keys add up to the call: 1 runs the function in args[0] and returns what it gives. */
    @JvmStatic
    fun dispatch(noise1: Int, args: Array<Any?>, key: Int, noise2: Int, complement: Int, noise3: Int, noise4: Int): Any? =
        when (key + complement) {
            1 -> (args[0] as () -> Any?)()
            else -> throw IllegalArgumentException()
        }
}
