/*
 * Declares one source listing the device's input devices as InputDeviceData.
 */
package com.zalmeza.android.fpjs_pro_internal

internal interface InputDeviceSource {
    fun listDevices(): List<InputDeviceData>
}
