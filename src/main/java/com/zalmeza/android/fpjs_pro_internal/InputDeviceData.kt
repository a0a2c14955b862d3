package com.zalmeza.android.fpjs_pro_internal

internal data class InputDeviceData(
    val name: String,
    val vendor: String
) {
    companion object {
        private const val NAME = 1

        /**
         * Reads a member of the InputDeviceData in args[0]. The two keys add up to the member's
         * selector; the noise arguments take no part.
         */
        @JvmStatic
        fun dispatch(args: Array<InputDeviceData>, noise1: Int, noise2: Int, noise3: Int, key: Int, noise4: Int, complement: Int): Any? =
            when (key + complement) {
                NAME -> args[0].name
                else -> throw IllegalArgumentException()
            }
    }
}
