package com.zalmeza.android.fpjs_pro_internal

/**
 * Holders of the method names, tags, prefixes, patterns and paths the readers use. Their text is hidden, so each answers with its own name.
 */
enum class StringTable {
    BodyMethodName, DatePattern, FallbackTimeZoneId, FilePath, FirstTimestampPrefix,
    IntFallbackSignalName, IntSignalName, LocationResultTag, NoBodyMethodName, PatternSuffix,
    SecondTimestampPrefix, SignalSourceName, StatusCodeKey, StringFallbackSignalName,
    StringSignalName, ThirdTimestampPrefix, TimeZoneId, ValueKey;

    fun text(): String = name
    fun get(): String = name
    fun component9(): String = name
}
