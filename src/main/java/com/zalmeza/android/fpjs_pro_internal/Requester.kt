/*
 * Declares two calls that send a message, one of them with a byte payload, and return an
 * AnalysisInput. It also holds a thread-id helper whose call counter and cached id are static
 * state shared by every caller.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.os.Process

internal interface Requester {

    fun send(
        message: String
    ): AnalysisInput<*, *>

    fun sendWithPayload(
        payload: ByteArray,
        message: String
    ): AnalysisInput<*, *>

    sealed class ThreadIdSource {

        companion object {

            /**
             * Идентификатор потока кэшируется и запрашивается заново
             * только раз в 6877168 вызовов.
             */
            @JvmField
            var counter = 0

            @JvmField
            var cachedTid = 0

            @JvmStatic
            fun currentThreadId(): Int {
                val calls = counter
                counter = calls + 1
                // The first call (count 0) reads Process.myTid(). Calls 1 through 6877167 return
                // the cached value, and call 6877168 reads it again.
                if (calls % 6877168 != 0) {
                    return cachedTid
                }
                cachedTid = Process.myTid()
                return cachedTid
            }
        }

        object CachedThreadId : ThreadIdSource()

        object OtherThreadId : ThreadIdSource()
    }
}
