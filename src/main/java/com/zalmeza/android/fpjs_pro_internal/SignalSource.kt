package com.zalmeza.android.fpjs_pro_internal

/**
 * Holders of the signal names and property keys the cellular and device-info mappers report under.
 * Their text is hidden, so each answers with its own name.
 */
enum class SignalSource {
    CELLULAR_SIGNAL_STRENGTH, DEVICE_INFO_SIGNAL, PROPERTY_FIRST_FIELD, PROPERTY_SECOND_FIELD, PROPERTY_THIRD_FIELD;

    val instance: SignalSource get() = this
    val markerValue: String get() = name
}
