package com.zalmeza.android.fpjs_pro_internal

import android.os.Build

internal object PlatformVersion {
    /**
     * Build.VERSION.SDK_INT_FULL (Android 16 and later) as "major.minor"; it holds
     * major * 100000 + minor. Read by reflection, since older SDKs do not declare it.
     */
    fun shortVersion(): String? = runCatching {
        val full = Build.VERSION::class.java.getField("SDK_INT_FULL").getInt(null)
        "${full / 100000}.${full % 100000}"
    }.getOrNull()
}
