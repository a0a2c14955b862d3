/*
 * Checked exception that carries only a message string, which goes straight to Exception.
 */
package com.zalmeza.android.fpjs_pro_internal;

public final class SignalException extends Exception {
    public SignalException(final String message) {
        super(message);
    }
}
