package com.zalmeza.android.fpjs_pro_internal

import android.content.pm.PackageInfo
import android.content.pm.PackageManager

/**
 * Reads this package's requested permissions together with their flag values. If either
 * constructor argument is null, it returns ErrorResult(Unit) without querying.
 */
internal class PermissionsLoader(
    private val packageManager: PackageManager?,
    private val packageName: String?
) {

    fun loadPermissions(): Outcome<Map<String?, Int>, Unit> {

        if (packageManager == null
            || packageName == null
        ) return ErrorResult(Unit)

        // runCatching turns any throw here into a failure, including the !! checks and the length
        // check.
        val result = runCatching {
            val packageInfo: PackageInfo = packageManager!!.getPackageInfo(
                packageName!!,
                PackageManager.GET_PERMISSIONS
            )!!
            val declaredPermissions: Array<String?>? =
                packageInfo.requestedPermissions
            val requestedPermissions = declaredPermissions!!
            val requestedPermissionsFlags =
                packageInfo.requestedPermissionsFlags!!
            if (
                requestedPermissions.size !=
                requestedPermissionsFlags.size
            ) {
                throw IllegalStateException()
            }
            val flags: List<Int> =
                requestedPermissionsFlags.toList()
            // Names and flags are paired by index. Null names are dropped, and a repeated name
            // keeps its last flag.
            requestedPermissions.toList().zip(flags).filter {
                it.first != null
            }.toMap()
        }
        return when (val outcome = result.toOutcome()) {
            is SuccessResult -> outcome
            // the failure cause is dropped on purpose
            is ErrorResult -> ErrorResult(Unit)
        }
    }
}
