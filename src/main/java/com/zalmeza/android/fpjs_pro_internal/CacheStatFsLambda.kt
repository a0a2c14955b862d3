/*
 * Builds filesystem statistics for the app's external cache directory. It returns null whenever
 * storage is unmounted, the directory is missing or unreadable, or StatFs fails. A separate
 * counter caches the heap limit.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.content.Context
import android.os.Environment
import android.os.StatFs
import kotlin.jvm.functions.Function0

internal class CacheStatFsLambda(private val context: Context) : Function0<StatFs?> {

    companion object {
        @JvmField
        var callCount: Int = 0

        @JvmField
        var cachedMaxMemory: Int = 0

        // Reads the maximum heap size again only once every 6199126 calls and otherwise returns the cached value.
        @JvmStatic
        fun sampleMaxMemory(): Int {
            val step = callCount % 6199126
            callCount = callCount + 1
            if (step != 0) {
                return cachedMaxMemory
            }
            // toInt keeps only the low 32 bits of the Long limit, so a limit above Int.MAX_VALUE
            // bytes does not survive unchanged.
            cachedMaxMemory = Runtime.getRuntime().maxMemory().toInt()
            return cachedMaxMemory
        }
    }

    override fun invoke(): StatFs? {
        return getCacheStatFs()
    }

    private fun getCacheStatFs(): StatFs? {
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED
            || Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED_READ_ONLY
        ) {
            // runCatching turns a thrown lookup into null, which the next check handles like a
            // missing directory.
            val cacheDir = kotlin.runCatching { context.externalCacheDir }.getOrNull()
            if (cacheDir != null && cacheDir.exists()) {
                if (cacheDir.canRead()) {
                    return kotlin.runCatching { StatFs(cacheDir.absolutePath) }
                        .getOrNull()
                }
            }
        }
        return null
    }
}
