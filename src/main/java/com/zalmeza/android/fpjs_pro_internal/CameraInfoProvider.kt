/*
 * Builds a list of camera descriptions from the legacy android.hardware.Camera API. Each camera
 * index becomes one entry: the index is the name, the facing becomes "back", "front" or an empty
 * string, and the orientation is given in degrees as text.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.hardware.Camera
import java.util.LinkedList

internal class CameraInfoProvider : CameraListProvider {

    override fun queryCameras(): List<CameraInfo> {
        // If component5 reports a failure, getOrDefault returns an empty list rather than partial
        // results.
        return component5 {
            val cameraNum = Camera.getNumberOfCameras()
            val result = LinkedList<CameraInfo>()
            for (i in 0 until cameraNum) {
                val cameraInfo = Camera.CameraInfo()
                Camera.getCameraInfo(i, cameraInfo)

                result.add(
                    CameraInfo(
                        cameraName = i.toString(),
                        cameraType = facingName(cameraInfo.facing),
                        cameraOrientation = cameraInfo.orientation.toString()
                    )
                )
            }
            result
        }.getOrDefault(emptyList())
    }

    internal companion object {

        /**
         * Convert Camera facing to string type name
         */
        fun facingName(facing: Int): String {
            // Any facing value other than back or front maps to an empty string rather than
            // failing.
            return when (facing) {
                Camera.CameraInfo.CAMERA_FACING_BACK -> "back"
                Camera.CameraInfo.CAMERA_FACING_FRONT -> "front"
                else -> ""
            }
        }
    }
}
