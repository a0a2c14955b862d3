package com.zalmeza.android.fpjs_pro_internal

import com.zalmeza.android.fpjs_pro.tools.threading.SafeWithTimeoutProContext
import java.util.concurrent.AbstractExecutorService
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

// The executor SensorDataCollector submits its sensor reads to, found through ReflectionCache.
fun component9(): AbstractExecutorService = guardedExecutor as AbstractExecutorService

// The forms that the reflective call sites find through ReflectionCache. A parameter before the
// mask takes its default where the mask's bit for it is set; the last argument is not used. The
// two flags are given only in their default form by every call site.
fun <T> component5(timeoutMs: Long, block: () -> T, mask: Int, marker: Any?): Outcome<T, Throwable> =
    component5(if (mask and 1 != 0) DEFAULT_TIMEOUT_MS else timeoutMs, block)

// The deferred form a reflective caller finds by name with only the block: the block runs under
// the default budget.
@JvmName("vD14832N6715")
fun <T> deferredCall(block: () -> T): Outcome<T, Throwable> = component5(block = block)

fun <T> vD14832N6715(
    timeoutMs: Long, firstFlag: Boolean, secondFlag: Boolean,
    block: (SafeWithTimeoutProContext) -> T, mask: Int, marker: Any?
): Outcome<T, Throwable> = vD14832N6715(if (mask and 1 != 0) DEFAULT_TIMEOUT_MS else timeoutMs, block)

// The same runner giving a kotlin.Result, which a reflective caller receives unboxed: the value
// itself, or Result's failure holder.
@JvmName("component5")
fun <T> component5Result(
    timeoutMs: Long, firstFlag: Boolean, secondFlag: Boolean,
    block: () -> T, mask: Int, marker: Any?
): Result<T> = when (val outcome = component5(timeoutMs, block, mask, marker)) {
    is SuccessResult -> Result.success(outcome.value)
    is ErrorResult -> Result.failure(outcome.error)
}
