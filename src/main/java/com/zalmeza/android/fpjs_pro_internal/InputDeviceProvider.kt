/*
 * Lists the connected input devices with their name and vendor id, and returns an empty list if
 * the query fails.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.hardware.input.InputManager

internal class InputDeviceProvider(private val inputManager: InputManager?) : InputDeviceSource {

    // Any failure of the guarded query yields an empty list.
    override fun listDevices(): List<InputDeviceData> = component5 { queryDevices() }
        .getOrDefault(emptyList())

    private fun queryDevices(): List<InputDeviceData> {
        // A null manager, id array, device or name throws, so the guarded call yields an empty
        // list instead of a partial one.
        val deviceIds = inputManager!!.inputDeviceIds!!
        val result = mutableListOf<InputDeviceData>()
        for (id in deviceIds) {
            val device = inputManager.getInputDevice(id)!!
            result.add(
                InputDeviceData(name = device.name!!, vendor = device.vendorId.toString())
            )
        }
        return result
    }
}
