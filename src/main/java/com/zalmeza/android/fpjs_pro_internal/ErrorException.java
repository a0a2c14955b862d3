/*
 * A checked exception that carries an integer code set at construction.
 */
package com.zalmeza.android.fpjs_pro_internal;

public final class ErrorException extends Exception {
    private final int code;

    public ErrorException(int code) {
        this.code = code;
    }
}
