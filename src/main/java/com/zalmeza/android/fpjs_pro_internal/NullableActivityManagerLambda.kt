/*
 * Supplies the ActivityManager system service when invoked, or null when the context returns
 * nothing or an object of another type.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.app.ActivityManager
import android.content.Context
import kotlin.jvm.functions.Function0

internal class NullableActivityManagerLambda(private val context: Context) : Function0<ActivityManager?> {

    override fun invoke(): ActivityManager? {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE)
        if (manager is ActivityManager) {
            return manager
        }
        return null
    }
}
