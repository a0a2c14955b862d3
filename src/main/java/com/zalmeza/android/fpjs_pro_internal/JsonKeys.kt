package com.zalmeza.android.fpjs_pro_internal

/**
 * Holders of the JSON keys of the config response. Their text is hidden, so each answers with its own name.
 */
sealed class JsonKeys {
    fun getName(): String = javaClass.simpleName

    object ConfigKey : JsonKeys()
    object ExtraEnabledKey : JsonKeys()
    object ExtraStrictKey : JsonKeys()
    object PlatformKey : JsonKeys()
    object PrimaryCountKey : JsonKeys()
    object PrimaryEnabledKey : JsonKeys()
    object PrimaryIntervalKey : JsonKeys()
    object PrimaryLimitKey : JsonKeys()
    object SecondaryCountKey : JsonKeys()
    object SecondaryEnabledKey : JsonKeys()
    object SecondaryIntervalKey : JsonKeys()
    object SecondaryLimitKey : JsonKeys()
    object SettingsKey : JsonKeys()
    object TertiaryCountKey : JsonKeys()
    object TertiaryEnabledKey : JsonKeys()
    object TertiaryIntervalKey : JsonKeys()
    object TertiaryStrictKey : JsonKeys()
}
