package com.zalmeza.android.fpjs_pro_internal

/**
 * Sealed, so every fetcher subclass is in this module. fetch may return any value, including null.
 */
internal sealed class BaseFetcher<T : Any> {
    abstract fun fetch(): Any?
}
