/*
 * Keeps one process-wide ConcurrentHashMap of string keys to longs, handed out typed as a
 * read-only Map.
 */
package com.zalmeza.android.fpjs_pro_internal

import java.util.concurrent.ConcurrentHashMap

internal object LongCache {
    private val cache: Map<String, Long> = ConcurrentHashMap<String, Long>()

    fun getCache(): Map<String, Long> {
        return this.cache
    }
}
