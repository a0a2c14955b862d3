package com.zalmeza.android.fpjs_pro_internal

/**
 * cameraType is private but still takes part in equals, hashCode, toString and copy.
 */
internal data class CameraInfo(
    val cameraName: String,
    private val cameraType: String,
    val cameraOrientation: String
) {
    companion object {
        /** Reads the private camera type for SignalsMapper; the numbers only feed its counters. */
        @JvmStatic
        fun dispatch(seed: Int, key: Int, offset: Int, mask: Int, args: Array<Any?>, salt: Int, pad: Int): Any =
            (args[0] as CameraInfo).cameraType
    }
}
