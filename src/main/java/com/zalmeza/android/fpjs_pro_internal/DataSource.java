/*
 * Gives Java access to methods implemented in the native library, with isSupported reporting
 * whether NativeLibrary's instance says that library is loaded. readInt and readBytes check that
 * first and throw FingerprintException with an empty message when it is not, so their private
 * natives run only with the library present. The other natives are public and are called directly
 * with no such check, so callers must test isSupported themselves.
 */
package com.zalmeza.android.fpjs_pro_internal;

import android.content.Context;
import android.telephony.CellInfo;

import com.zalmeza.android.fpjs_pro.raw_signal_providers.file_timestamps.FileTimestamps;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DataSource {
    public static boolean isSupported() {
        return NativeLibrary.instance.isLoaded();
    }

    public final int readInt() {
        if (!isSupported()) {
            throw new FingerprintException("", null);
        }
        return N14263A23323();
    }

    /**
     * The result can be null, since the native it wraps is marked Nullable.
     */
    public final byte[] readBytes() {
        if (!isSupported()) {
            throw new FingerprintException("", null);
        }
        return setTopP6481();
    }

    private native int N14263A23323();

    @Nullable
    private native byte[] setTopP6481();

    @Nullable
    public final native int[] D8871(@NotNull Context context);

    @Nullable
    public final native Integer component13();

    @Nullable
    public final native FileTimestamps component5(@NotNull String path);

    @Nullable
    public final native List<CellInfo> component8(@NotNull Context context);

    @Nullable
    public final native String component9(@NotNull Context context);

    @Nullable
    public final native List<String> setPivotYN16904(@NotNull List<String> paths);

    @Nullable
    public final native String vD14832N6715();
}
