/*
 * Supplies the device's Android release string and SDK level, plus a short platform version only
 * on SDK 36 and above.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.os.Build

internal object BuildInfoProvider : () -> AndroidVersionInfo.BuildInfo {

    override fun invoke(): AndroidVersionInfo.BuildInfo {
        val sdkInt = Build.VERSION.SDK_INT
        return AndroidVersionInfo.BuildInfo(
            Build.VERSION.RELEASE,
            sdkInt,
            if (sdkInt >= 36 /* BAKLAVA */) PlatformVersion.shortVersion() else null
        )
    }
}
