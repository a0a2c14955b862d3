package com.zalmeza.android.fpjs_pro_internal

/**
 * Holders of encoded names (a digest algorithm, signal keys). Their text is hidden, so each answers with its own name. No decoder is kept here.
 */
enum class EncodedStrings {
    DigestAlgorithm, NameKey, SignalKey, VendorKey;

    val instance: EncodedStrings get() = this
    fun decode(): String = name
}
