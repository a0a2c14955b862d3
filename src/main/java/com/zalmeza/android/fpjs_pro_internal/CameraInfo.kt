package com.zalmeza.android.fpjs_pro_internal

/**
 * cameraType is private but still takes part in equals, hashCode, toString and copy.
 */
internal data class CameraInfo(
    val cameraName: String,
    private val cameraType: String,
    val cameraOrientation: String
) {
}
