package com.zalmeza.android.fpjs_pro_internal

/**
 * Thrown by a native reader when the native signal library is not loaded.
 */
class NativeLibraryUnsatisfiedException : Exception("Native library not loaded")
