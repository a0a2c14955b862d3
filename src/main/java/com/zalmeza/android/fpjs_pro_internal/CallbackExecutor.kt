/*
 * Runs callbacks in order on one background HandlerThread; the thread and its Handler are created
 * lazily, on the first post or the first read of either property.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.os.Handler
import android.os.HandlerThread
import android.os.Process
import java.util.concurrent.Executor

/**
 * Executor that used for callbacks execution.
 */
internal object CallbackExecutor {

    @JvmStatic
    val executor = Executor { command ->
        callbackHandler.post(command)
    }

    private val threadLazy = lazy {
        HandlerThread(
            "fp-callbacks",
            Process.THREAD_PRIORITY_BACKGROUND
        ).apply {
            start()
        }
    }

    private val handlerLazy = lazy {
        // Reading the thread here starts it, so its looper exists before the Handler binds to it.
        Handler(requireCallbackThread.looper)
    }

    @JvmStatic
    val callbackThread: HandlerThread
        get() = requireCallbackThread

    @JvmStatic
    val callbackHandler: Handler
        get() = handlerLazy.value


    private val requireCallbackThread: HandlerThread by threadLazy


}
