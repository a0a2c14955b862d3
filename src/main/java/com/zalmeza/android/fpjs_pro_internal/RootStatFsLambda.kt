/*
 * Returns filesystem statistics for the Android system root directory, or null if StatFs throws;
 * one shared instance serves all callers.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.os.Environment
import android.os.StatFs
import kotlin.jvm.functions.Function0

internal class RootStatFsLambda private constructor() : Function0<StatFs?> {
    override fun invoke(): StatFs? {
        return kotlin.runCatching { StatFs(Environment.getRootDirectory().absolutePath) }.getOrNull()
    }

    companion object {
        val instance = RootStatFsLambda()
    }
}
