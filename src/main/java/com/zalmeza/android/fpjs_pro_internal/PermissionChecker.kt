package com.zalmeza.android.fpjs_pro_internal

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager

/**
 * Lists the location permissions this app holds; an empty list means no location may be read.
 */
class PermissionChecker(private val context: Context) {
    fun collectPermissions(): List<String> =
        listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
            .filter { context.checkSelfPermission(it) == PackageManager.PERMISSION_GRANTED }
}
