package com.zalmeza.android.fpjs_pro_internal;

/**
 * Supplies the two strings FingerprintComponents wraps in getMemoryInfo and getScreenInfo.
 */
public interface ScreenSource {

    String memoryInfo();

    String screenInfo();
}
