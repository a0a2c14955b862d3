package com.zalmeza.android.fpjs_pro_internal

import android.app.ActivityManager
import android.os.StatFs

/**
 * Total memory from the activity manager, and total bytes of the root and cache file systems
 * added together. A missing manager or StatFs counts as 0.
 */
internal class ActivityManagerStatFs(
    private val activityManager: ActivityManager?,
    private val rootStatFs: StatFs?,
    private val cacheStatFs: StatFs?
) : TimestampSource {
    override fun getCreatedTime(): Long =
        ActivityManager.MemoryInfo().also { activityManager?.getMemoryInfo(it) }.totalMem

    override fun getModifiedTime(): Long = (rootStatFs?.totalBytes ?: 0L) + (cacheStatFs?.totalBytes ?: 0L)
}
