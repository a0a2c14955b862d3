/*
 * Single-method contract that decrypts a byte array and reports the result as an Outcome.
 */
package com.zalmeza.android.fpjs_pro_internal;

public interface Decryptor {
    Outcome decrypt(byte[] data);
}
