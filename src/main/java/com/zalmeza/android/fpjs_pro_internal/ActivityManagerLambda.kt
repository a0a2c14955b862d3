/*
 * Returns the ActivityManager system service from the held context on each invoke, and separately
 * caches the process uid, refreshed by a shared call counter.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.app.ActivityManager
import android.content.Context
import android.os.Process
import kotlin.jvm.functions.Function0

class ActivityManagerLambda(private val context: Context) : Function0<ActivityManager> {

    companion object {
        @JvmField
        var callCount: Int = 0

        @JvmField
        var cachedUid: Int = 0

        // Reads the uid again only once every 9246647 calls and otherwise returns the cached value.
        @JvmStatic
        fun sampleUid(): Int {
            // Example: the first call sees callCount 0, so step is 0 and the uid is read; the next
            // 9246646 calls return the cached value.
            val step = callCount % 9246647
            callCount = callCount + 1
            if (step != 0) {
                return cachedUid
            }
            cachedUid = Process.myUid()
            return cachedUid
        }
    }

    override fun invoke(): ActivityManager {
        return context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    }
}
