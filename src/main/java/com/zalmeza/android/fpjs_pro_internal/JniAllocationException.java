/*
 * A checked exception whose fixed message reports a failed JNI byte-array allocation.
 */
package com.zalmeza.android.fpjs_pro_internal;

public final class JniAllocationException extends Exception {
    public JniAllocationException() {
        super("JNI byte array allocation failed");
    }
}
