/*
 * Holds the application context, falling back to the given context when applicationContext is null
 * or throws.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.content.Context

internal class ContextHolder2(context: Context) {
    private val appContext: Context =
        runCatching { context.applicationContext!! }.getOrDefault(context)

    fun getAppContext() = appContext
}
