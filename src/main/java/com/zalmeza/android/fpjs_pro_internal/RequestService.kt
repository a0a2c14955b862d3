/*
 * Declares the request-sending contract and holds a UID helper that caches the process UID.
 */
package com.zalmeza.android.fpjs_pro_internal

/**
 * Sends a [FingerprintSource.Post] and returns the resulting [Response].
 */
internal interface RequestService {
    fun request(
        requestData: FingerprintSource,
        connectTimeoutMs: Int?,
        readTimeoutMs: Int?,
        method: () -> Unit,
        onTimeout: () -> Unit,
    ): Response

    object UidProvider {

        private var callCounter = 0
        private var cachedUid: Int = 0

        /**
         * The UID is fetched from Process.myUid on the first call and then every 6789937th call.
         * All other calls return the cached value.
         */
        fun uid(): Int {
            if (callCounter++ % 6789937 == 0) {
                cachedUid = android.os.Process.myUid()
            }
            return cachedUid
        }
    }
}
