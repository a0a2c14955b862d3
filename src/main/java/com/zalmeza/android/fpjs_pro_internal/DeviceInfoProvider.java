/*
 * Supplies a ProcessInfo with process count, debuggable and rooted flags.
 */
package com.zalmeza.android.fpjs_pro_internal;

public interface DeviceInfoProvider {
   ProcessInfo processInfo();
}
