/*
 * Gives every signal-key constant a string that is exactly its own constant name, through three
 * accessors that return the same text, plus one that returns the constant itself. Because the text
 * is the name, renaming a constant changes the key its callers tag results with. Adding or
 * reordering constants leaves every other key's text unchanged, as none of these accessors reads
 * the ordinal.
 */
package com.zalmeza.android.fpjs_pro_internal

/**
 * Holders of the signal names that the name collector and result mappers tag with. Their text is hidden, so each answers with its own name.
 */
enum class SignalKey {
    /**
     * The entries are kept in string order of their names, uppercase before lowercase, which puts
     * Holdera12 after HolderZ02 and Variant10 before Variant2; a new entry can go anywhere without
     * changing any key.
     */
    AccessResult, DecoderSlotO, HolderH12, HolderI12, HolderL12, HolderO02, HolderP02, HolderQ02,
    HolderV02, HolderW02, HolderX02, HolderY02, HolderZ02, Holdera12, Holderb12, Holderc12,
    Holderc22, Holderd12, Holdere12, Holderf12, Holderg12, Holderj12, OutcomeValue, PendingResult,
    SingletonA4, SingletonB4, SingletonF4, SingletonG4, SingletonH4, SingletonI4, SingletonJ3Upper,
    SingletonJ4, SingletonK3Upper, SingletonK4, SingletonL3, SingletonL4, SingletonM3, SingletonM4,
    SingletonN3, SingletonN4, SingletonO3Upper, SingletonO4, SingletonP3Upper, SingletonP4,
    SingletonQ3Lower, SingletonQ3Upper, SingletonQ4, SingletonR3Lower, SingletonR3Upper,
    SingletonR4, SingletonS3Lower, SingletonS3Upper, SingletonT3, SingletonU3, SingletonU4,
    SingletonV3, SingletonV4, SingletonW3, SingletonX3, SingletonY3, SingletonZ3, SlotAFive,
    SlotAFour, SlotBFive, SlotCFive, SlotEFour, SlotFFour, SlotGFive, SlotGFour, SlotHFive,
    SlotHFour, SlotIFive, SlotIFour, SlotJFive, SlotJFour, SlotKFive, SlotKFour, SlotLFive,
    SlotLFour, SlotMFive, SlotMFour, SlotNFive, SlotNFour, SlotOFive, SlotOFour, SlotPFive,
    SlotPFour, SlotQFive, SlotQFour, SlotRFive, SlotRFour, SlotSFive, SlotSFour, SlotSUpperFour,
    SlotTFive, SlotTFour, SlotTUpperFour, SlotUFive, SlotUFour, SlotVFive, SlotVFour, SlotWFive,
    SlotWFour, SlotWUpperFour, SlotXFour, SlotXUpperFour, SlotYFour, SlotYUpperFour, SlotZFour,
    SlotZUpperFour, StateHolder01, StateHolder02, StateHolder03, StateHolder04, StateHolder05,
    StateHolder06, StateHolder07, StateHolder19, StateHolder20, StateHolder26, StateHolder27,
    StateSlotA52, StateSlotA62, StateSlotB52, StateSlotC52, StateSlotC62, StateSlotD52,
    StateSlotH52, StateSlotI52, StateSlotJ52, StateSlotK52, StateSlotL52, StateSlotM52,
    StateSlotN52, StateSlotO52, StateSlotP52, StateSlotQ52, StateSlotR52, StateSlotS52,
    StateSlotT52, StateSlotU52, StateSlotV52, StateSlotW52, StateSlotX52, StateSlotY52,
    StateSlotZ52, StateSlota62, StateSlotb62, StateSlotc62, StateSlotd62, StateSlote62,
    StateSlotf62, StateSlotg62, StateSlotk62, StateSlotl62, StateSlotm62, StateSlotn62,
    StateSloto62, StateSlotp62, StateSlotq62, StateSlott62, StateSloty52, StateSloty62,
    StateSlotz62, Variant05, Variant06, Variant07, Variant08, Variant09, Variant1, Variant10,
    Variant112, Variant12, Variant132, Variant142, Variant2, Variant31, Variant32, Variant6;

    /**
     * Returns the constant itself, so code reaching a key through instance still gets the enum
     * value and can compare it by identity.
     */
    val instance: SignalKey get() = this
    /**
     * The key text keeps the constant's exact spelling and case; for example SlotAFive yields
     * "SlotAFive".
     */
    val value: String get() = name
    /**
     * Same text as value, so a key read through either accessor compares equal.
     */
    fun component9(): String = name
}
