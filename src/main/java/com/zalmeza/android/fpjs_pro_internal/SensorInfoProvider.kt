/*
 * Lists every sensor as a name and vendor pair. The !! on a null sensorManager throws inside the
 * component5 block, and an error result there becomes an empty list.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.hardware.Sensor
import android.hardware.SensorManager

internal class SensorInfoProvider(private val sensorManager: SensorManager?) : EntryListSource {
    override fun getEntries(): List<StringPair> {
        return component5 {
            sensorManager!!.getSensorList(Sensor.TYPE_ALL).map {
                StringPair(
                    it.name,
                    it.vendor,
                )
            }
        }.getOrDefault(emptyList())
    }
}
