package com.zalmeza.android.fpjs_pro_internal

/**
 * Sealed, so a when over these four singletons can omit else.
 */
internal sealed class PoolHolders {

    object DeltaSlot : PoolHolders()

    object CharlieSlot : PoolHolders()

    object BravoSlot : PoolHolders()

    object AlphaSlot : PoolHolders()
}
