package com.zalmeza.android.fpjs_pro_internal

/**
 * Holders of the keys and tags of the signal mappers and suppliers. Their text is hidden, so each answers with its own name.
 */
enum class SignalKeys {
    ConstantStringSourceKey, CpuDataCommonKey, CpuDataGroupsKey, CpuDataSummaryKey,
    CpuInfoSourceKey, DecoderSlotQ, FlagKey, FloatSignalKey, IntSignalKey, IntegerSupplierKey,
    InterfaceNameKey, InterfaceUpKey, InterfacesKey, ItemListSupplierKey, ListSupplierKey,
    LocationLabel, LongSupplierKey, LongValueSupplierKey, NumberKey, PlainStringSourceKey,
    PrimaryFieldKey, ReflectiveStringDecoderKey, RuntimeStringSourceKey, ScanResultsLabel,
    SecondaryFieldKey, Slot09, Slot17, Slot20, Slot27, Slot28, Slot33, Slot36, StateHolder50,
    StateSlotB62, StringSupplierKey, TextSignalLabel, TextSupplierKey, TypedListSupplierKey;

    val instance: SignalKeys get() = this
    val seed: String get() = name
    fun value(): String = name
    fun decode(): String = name
    fun key(): String = name
    fun signalName(): String = name
}
