package com.zalmeza.android.fpjs_pro_internal

internal object AndroidVersionInfo {
    /** The release name, the SDK level, and on Android 16 and later the full "major.minor" SDK. */
    data class BuildInfo(val release: String, val sdkInt: Int, val sdkFull: String?)
}
