package com.zalmeza.android.fpjs_pro_internal

import com.zalmeza.android.fpjs_pro.tools.threading.SafeWithTimeoutProContext
import java.util.concurrent.Callable
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

// The guarded runners the readers call: the block runs on a worker thread and gets at most
// timeoutMs; its value comes back as SuccessResult, and anything it throws, or the timeout, as
// ErrorResult.

private const val DEFAULT_TIMEOUT_MS = 1000L

private val guardedExecutor = Executors.newCachedThreadPool { runnable ->
    Thread(runnable).apply { isDaemon = true }
}

fun <T> vD14832N6715(
    timeoutMs: Long = DEFAULT_TIMEOUT_MS,
    block: (SafeWithTimeoutProContext) -> T
): Outcome<T, Throwable> {
    val context = SafeWithTimeoutProContext(System.currentTimeMillis() + timeoutMs)
    val future = guardedExecutor.submit(Callable { block(context) })
    return try {
        SuccessResult(future.get(timeoutMs, TimeUnit.MILLISECONDS))
    } catch (e: ExecutionException) {
        ErrorResult(e.cause ?: e)
    } catch (e: Throwable) {
        // Timeout or interruption: the block sees it at its next checkTimeout.
        context.cancel()
        future.cancel(true)
        ErrorResult(e)
    }
}

fun <T> component5(timeoutMs: Long = DEFAULT_TIMEOUT_MS, block: () -> T): Outcome<T, Throwable> =
    vD14832N6715(timeoutMs) { block() }
