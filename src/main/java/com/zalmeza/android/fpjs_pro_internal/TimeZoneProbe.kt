package com.zalmeza.android.fpjs_pro_internal

import android.content.ContentResolver
import android.content.Context

/**
 * Holds the content resolver the time-zone setting is read through.
 */
internal class TimeZoneProbe(context: Context) {
    val contentResolver: ContentResolver? = context.contentResolver
}
