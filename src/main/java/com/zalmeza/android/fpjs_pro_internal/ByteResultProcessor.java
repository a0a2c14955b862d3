/*
 * Defines one step that turns a byte array into an Outcome holding either bytes or a Throwable.
 */
package com.zalmeza.android.fpjs_pro_internal;

import org.jetbrains.annotations.NotNull;

public interface ByteResultProcessor {
    @NotNull
    Outcome<byte[], Throwable> processBytes(@NotNull byte[] bytes);
}
