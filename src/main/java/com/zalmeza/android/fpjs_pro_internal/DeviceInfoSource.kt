/*
 * Declares one reader of a GL ES version string for implementations.
 */
package com.zalmeza.android.fpjs_pro_internal

internal interface DeviceInfoSource {
    fun glEsVersion(): String
}
