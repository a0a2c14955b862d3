/*
 * Builds a two-entry map from input device data. The vendor entry is taken directly from the data,
 * and the name entry comes from InputDeviceData.dispatch; both keys are decoded at call time.
 */
package com.zalmeza.android.fpjs_pro_internal

/**
 * Builds the signal map representation for [InputDeviceData].
 */
internal object InputDeviceMapper : (InputDeviceData) -> Map<String, Any?> {

    /**
     * Lets the object be passed wherever a function from device data to a map is expected.
     */
    override fun invoke(deviceData: InputDeviceData) = map(deviceData)

    fun map(deviceData: InputDeviceData): Map<String, Any?> {
        val vendorEntry = EncodedStrings.VendorKey.instance.decode() to deviceData.vendor
        val nameKey = EncodedStrings.NameKey.instance.decode()
        val args = arrayOf(deviceData)
        val salt = MediaDrmIdProvider.getElapsedTime()
        val nameEntry = nameKey to (InputDeviceData.dispatch(
            args,
            MediaDrmIdProvider.getElapsedTime(),
            salt,
            MediaDrmIdProvider.getElapsedTime(),
            -1393853191,
            MediaDrmIdProvider.getElapsedTime(),
            1393853192
        ) as String?)
        // The name value may be null, because dispatch's result is cast to String?.
        return mapOf(vendorEntry, nameEntry)
    }
}
