/*
 * Defines a two-way byte transform: encrypt and decrypt each take and return a non-null byte
 * array.
 */
package com.zalmeza.android.fpjs_pro_internal;

import org.jetbrains.annotations.NotNull;

public interface ByteCipher {
    @NotNull
    byte[] encrypt(@NotNull byte[] input);

    @NotNull
    byte[] decrypt(@NotNull byte[] input);
}
