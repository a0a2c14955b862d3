/*
 * Turns a raw response body into a Signal. A non-empty string succeeds with that body, while null
 * or empty gives a failure with an unspecified status. Both carry the same source name.
 */
package com.zalmeza.android.fpjs_pro_internal

internal object ResultParser {

    private val source = StringTable.SignalSourceName.get()

    @JvmStatic
    fun parse(rawBody: String?): Signal<*> {
        return rawBody?.let<String, Signal<*>> {
            return@let when {
                rawBody.isEmpty() -> {
                    Signal.SignalFailure(source, null, StatusCode.CodedStatus.Unspecified)
                }
                else -> {
                    Signal.SignalSuccess(source, rawBody)
                }
            }
        } ?: Signal.SignalFailure(source, null, StatusCode.CodedStatus.Unspecified)
    }
}
