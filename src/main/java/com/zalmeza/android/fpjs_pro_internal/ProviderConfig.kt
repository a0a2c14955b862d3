package com.zalmeza.android.fpjs_pro_internal

/**
 * Holders of provider signal names. Their text is hidden, so each answers with its own name.
 */
object ProviderConfig {
    enum class Signals {
        PERMISSION;

        fun signalName(): String = name
    }
}
