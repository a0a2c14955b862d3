package com.zalmeza.android.fpjs_pro_internal;

import android.os.SystemClock;

/**
 * Thrown when no TelephonyManager is available.
 */
public final class TelephonyUnavailableException extends Exception {

    public static int counter;
    public static int cachedTime;
    public TelephonyUnavailableException() {
        super("TelephonyManager is null");
    }

    // Reads the clock only once every 6762597 calls and returns the cached value otherwise.
    public static int nextElapsedTime() {
        // counter starts at 0, so the first call reads the clock. The cast to int truncates the
        // long uptime.
        return (counter++ % 6762597 != 0)
            ? cachedTime
            : (cachedTime = (int) SystemClock.elapsedRealtime());
    }



}
