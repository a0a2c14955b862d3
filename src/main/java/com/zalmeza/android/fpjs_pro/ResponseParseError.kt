package com.zalmeza.android.fpjs_pro

import android.os.Process

/** A response body that could not be read as a response. */
class ResponseParseError(
    requestId: String? = null,
    description: String? = null,
) : Error(requestId, description) {

    companion object {
        private var calls = 0
        private var cachedPid = 0

        /** The process id, read again only on the first call and then every 6543217th call. */
        @JvmStatic
        fun processId(): Int {
            if (calls++ % 6543217 == 0) cachedPid = Process.myPid()
            return cachedPid
        }
    }
}
