/*
 * A one-shot result holder: the first onResult stores the value and releases a latch, calls made
 * after the release are ignored, and awaitValue blocks until that release or a timeout. The value
 * is volatile, so a waiting thread sees what the producer stored. getThreadId is a separate static
 * helper that caches the current thread id.
 */
package com.zalmeza.android.fpjs_pro_internal;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class ResultFuture implements ResultCallback {
    private final CountDownLatch readyLatch = new CountDownLatch(1);
    private volatile Object value;
    private final DebugLogger logger = new DebugLogger();
    public static int callCount;
    public static int cachedThreadId;

    // Refreshes the cached thread id only once every 7,615,529 calls.
    public static int getThreadId() {
        int count = callCount;
        // With callCount at 0 the first call reads myTid; calls 2 through 7,615,529 return the
        // cached id, and call 7,615,530 refreshes it.
        int remainder = count % 7_615_529;
        callCount = count + 1;
        if (remainder != 0) {
            return cachedThreadId;
        }
        int tid = android.os.Process.myTid();
        cachedThreadId = tid;
        return tid;
    }

    private boolean isReady() {
        return readyLatch.getCount() == 0L;
    }

    @Override
    public final void onResult(Object value) {
        // Returning once the latch has reached zero keeps the first delivered value.
        if (isReady()) return;
        this.value = value;
        readyLatch.countDown();
    }

    public final Object awaitValue(Long timeoutMillis) {
        // A null timeout waits without a time limit; past a given one the check below fails.
        try {
            if (timeoutMillis == null) {
                readyLatch.await();
            } else {
                readyLatch.await(timeoutMillis, TimeUnit.MILLISECONDS);
            }
            if (!isReady()) {
                throw new IllegalStateException("Check failed.");
            }
            return value;
        } catch (Throwable thrown) {
            // Lets InterruptedException or the IllegalStateException escape unwrapped.
            throw sneakyThrow(thrown);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
