/*
 * Maps a Boolean outcome to a LanguageSettings signal: a success keeps its value, and any failure
 * becomes a failure signal.
 */
package com.zalmeza.android.fpjs_pro_internal

import signals.SignalName

internal object LanguageSettingsResultMapper {

    private val name = SignalName.LanguageSettings.value

    @JvmStatic
    fun mapResult(result: Outcome<Boolean, *>): Signal<*> {
        return when (result) {
            is Success -> {
                Signal.SignalSuccess(name, result.value)
            }
            is Failure -> {
                // The failure's detail is dropped, and only the fixed Unspecified status is
                // reported.
                Signal.SignalFailure(name, null, StatusCode.CodedStatus.Unspecified)
            }
        }
    }
}
