/*
 * Holds the state of one pipeline task in volatile fields, so writes from one thread are seen by
 * others. A thread-local slot records which task is current on each thread. Network details are
 * collected lazily and cached once a ConnectivityManager is available.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.net.ConnectivityManager
import kotlin.random.Random

internal class PipelineTask private constructor(
    val timeout: Long?,
    val index: Int?,
    val id: String = generateId()
) {
    @Volatile
    var startedAt: Long? = null

    @Volatile
    var finishedAt: Long? = null
    @Volatile
    var attempts = 0

    @Volatile
    var memorySnapshot: MemorySnapshot? = null

    @Volatile
    private var networkInfo: NetworkInfo? = null

    @Volatile
    var connectivityManager: ConnectivityManager? = null
    @Volatile
    var status: PipelineStage = PipelineStage.QUEUED

    @Volatile
    var signalsTime: Long? = null

    @Volatile
    var betweenTime: Long? = null

    @Volatile
    var tracedRequest: TracedRequest? = null

    fun key(): String = id

    /**
     * Returns the cached info if there is one. Otherwise it collects with the given manager or,
     * failing that, the stored one; any exception during collection yields null.
     */
    fun getOrCreateNetwork(manager: ConnectivityManager?): NetworkInfo? {
        networkInfo?.let { return it }
        val source = manager ?: connectivityManager
        val info = runCatching {
            NetworkInfo.collect(source)
        }.getOrNull()
        // Cached only when a manager was available for the lookup
        if (source != null) {
            networkInfo = info
        }
        return info
    }

    companion object {
        private val currentTask = ThreadLocal<PipelineTask?>()

        fun getCurrent(): PipelineTask? = runCatching {
            currentTask.get()
        }.getOrNull()

        @JvmStatic
        fun setCurrent(task: PipelineTask?) {
            if (task == null) {
                currentTask.remove()
            } else {
                currentTask.set(task)
            }
        }

        /**
         * Gives eight lowercase hex digits: 0xABC becomes "abc" and is padded to "00000abc", while
         * negative values already give eight digits.
         */
        @JvmStatic
        fun generateId(): String = Integer.toHexString(
            Random.nextInt()
        ).padStart(8, '0')
    }
}
