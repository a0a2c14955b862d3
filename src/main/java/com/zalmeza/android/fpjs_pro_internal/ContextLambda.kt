/*
 * Adapts a ContentProviderReader into a function of SafeWithTimeoutProContext whose result is the
 * reader's FetchResult, and the context argument is never read. invoke and createResult update two
 * counters held in the companion object, so every instance shares them. The value returned always
 * comes from ContentProviderReader.fetch(owner).
 */
package com.zalmeza.android.fpjs_pro_internal

import com.zalmeza.android.fpjs_pro.tools.threading.SafeWithTimeoutProContext

internal class ContextLambda(
    private val owner: ContentProviderReader
) : (SafeWithTimeoutProContext) -> ContentProviderReader.FetchResult {

    companion object {
        private var callCounter = 0
        private var stateCounter = 1
    }

    fun createResult(context: SafeWithTimeoutProContext): ContentProviderReader.FetchResult {
        val next = stateCounter + 1
        callCounter = next % 128
        if (next % 2 != 0) {
            ContentProviderReader.fetch(owner)
            null!!
        }
        return ContentProviderReader.fetch(owner)
    }

    override fun invoke(context: SafeWithTimeoutProContext): ContentProviderReader.FetchResult {
        stateCounter = (callCounter + 125) % 128
        val result = createResult(context)
        val next = stateCounter + 11
        callCounter = next % 128
        if (next % 2 != 0) {
            null!!
        }
        return result
    }
}
