package com.zalmeza.android.fpjs_pro_internal

object DeviceInfoCollector {
    private val signalSourceName = SignalSource.DEVICE_INFO_SIGNAL.instance.markerValue

    /**
     * Every error, of any type, maps to one failure with no cause and an unspecified status.
     */
    @JvmStatic
    fun toResult(outcome: Outcome<DeviceInfoSignalSourcePropertyList, *>): AnalysisInput {
        // Output keeps the list's order; an empty list still gives a successful, empty signal.
        return when (outcome) {
            // Each property is reported as a map of its three fields.
            is SuccessResult -> AnalysisInput.SignalSuccess(
                signalSourceName,
                outcome.value.map { property ->
                    mapOf(
                        SignalSource.PROPERTY_FIRST_FIELD.instance.markerValue to property.D8871(),
                        SignalSource.PROPERTY_SECOND_FIELD.instance.markerValue to property.setPivotYN16904(),
                        SignalSource.PROPERTY_THIRD_FIELD.instance.markerValue to property.vD14832N6715()
                    )
                }
            )
            is ErrorResult -> AnalysisInput.SignalFailure(
                signalSourceName,
                cause = null,
                codedStatus = CodedStatus.Common.Unspecified
            )
        }
    }
}
