package com.zalmeza.android.fpjs_pro_internal

/** Class whose static field (hidden name) SensorDataCollector reads before it stores a value. */
internal class RegistryConfig
