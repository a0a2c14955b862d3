/*
 * Builds sensor data collectors from a SensorManager and a LocationRequest, and lets callers set an
 * override component that replaces the default one.
 */
package com.zalmeza.android.fpjs_pro_internal;

import android.hardware.SensorManager;

public final class SensorSourceFactory {
    // Rolling counters mixed into the control-flow checks
    private static int callIndexA;
    private static int callIndexB = 1;
    private LocationRequest overrideSource;
    private final SensorManager sensorManager;
    private final LocationRequest defaultSensorSource;

    public SensorSourceFactory(SensorManager sensorManager, LocationRequest defaultSensorSource) {
        super();
        this.sensorManager = sensorManager;
        this.defaultSensorSource = defaultSensorSource;
    }

    public final DataSourceProvider createSensorSource() {
        SensorManager manager = this.sensorManager;
        LocationRequest source;
        // Every call builds a new SensorDataCollector. A non-null override wins over the default,
        // and setting the override back to null restores the default.
        if (this.overrideSource != null) {
            source = this.overrideSource;
        } else {
            source = this.defaultSensorSource;
        }

        return new SensorDataCollector(manager, source);
    }


    public final SensorSourceFactory setOverrideSource(LocationRequest source) {
        int index = callIndexB;
        // The override is stored in both branches before the parity check, so it is set even when
        // an even callIndexB makes the division throw. callIndexA then becomes (callIndexB + 85) %
        // 128, for example 86 from 1.
        int next = index + 77;
        callIndexA = next % 128;
        if (next % 2 != 0) {
            this.overrideSource = source;
            int trap = 6 / 0;
        } else {
            this.overrideSource = source;
        }
        callIndexA = (((index | 85) << 1) - (index ^ 85)) % 128;
        return this;
    }
}
