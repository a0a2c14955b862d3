/*
 * Supplies a LocationRequest to whatever component asks for one.
 */
package com.zalmeza.android.fpjs_pro_internal;

public interface ComponentProvider {
    LocationRequest getLocationRequest();
}
