/*
 * Declares a single query that returns a list of CameraInfo.
 */
package com.zalmeza.android.fpjs_pro_internal

internal interface CameraListProvider {
    fun queryCameras(): List<CameraInfo>
}
