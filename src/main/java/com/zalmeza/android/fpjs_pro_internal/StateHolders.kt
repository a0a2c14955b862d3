/*
 * Declares a closed set of seven singleton markers under one sealed base, none carrying state or
 * behavior.
 */
package com.zalmeza.android.fpjs_pro_internal

/**
 * Being sealed, a `when` over these objects can be exhaustive without an else branch.
 */
internal sealed class StateHolders {

    object AnchorSlot : StateHolders()

    object FrameSlot : StateHolders()

    object DefaultSlot : StateHolders()

    object GroupSlot : StateHolders()

    object ChainSlot : StateHolders()

    object EmptySlot : StateHolders()

    object BootSlot : StateHolders()
}
