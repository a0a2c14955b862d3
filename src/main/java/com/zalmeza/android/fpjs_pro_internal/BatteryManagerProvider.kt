/*
 * Looks up the system BatteryManager through the app context and returns null when no such service
 * comes back; the passed context argument is not read.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.content.Context
import android.os.BatteryManager
import com.zalmeza.android.fpjs_pro.tools.threading.SafeWithTimeoutProContext

internal class BatteryManagerProvider(private val appContext: AppContext) : (SafeWithTimeoutProContext) -> BatteryManager? {
    override fun invoke(context: SafeWithTimeoutProContext): BatteryManager? {
        val batteryManager = appContext.context.getSystemService(Context.BATTERY_SERVICE)

        // The is-check also rejects a null service, so callers get null rather than a cast
        // failure.
        return if (batteryManager is BatteryManager) {
            batteryManager
        } else {
            null
        }
    }
}
