/*
 * Supplies the default locale's language tag as a Function1 over a SafeWithTimeoutProContext,
 * which it ignores; ProcessInfo2 passes it to its reflective call.
 */
package com.zalmeza.android.fpjs_pro_internal

import com.zalmeza.android.fpjs_pro.tools.threading.SafeWithTimeoutProContext
import java.util.Locale

/**
 * Returns the language tag of the default locale.
 */
object LocaleTagProvider : Function1<SafeWithTimeoutProContext, String> {
    fun getLanguageTag(ctx: SafeWithTimeoutProContext): String {
        // For example, a default locale of English (United States) gives "en-US".
        return Locale.getDefault().toLanguageTag()
    }

    override fun invoke(context: SafeWithTimeoutProContext): String {
        return getLanguageTag(context)
    }
}
