/*
 * Supplies the SensorManager system service from the held context when invoked; the cast throws if
 * the service is absent.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.content.Context
import android.hardware.SensorManager
import kotlin.jvm.functions.Function0

internal class SensorManagerLambda(private val context: Context) : Function0<SensorManager> {

    override fun invoke(): SensorManager {
        return context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    }
}
