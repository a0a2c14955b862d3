package com.zalmeza.android.fpjs_pro_internal

/**
 * Loads the native signal library once; isLoaded tells whether that load succeeded, so the native
 * readers can fail with a coded error instead of an UnsatisfiedLinkError.
 */
class NativeLibrary private constructor() {

    private val loaded: Boolean by lazy {
        try {
            LoadLibrary()
            true
        } catch (e: UnsatisfiedLinkError) {
            false
        } catch (e: SecurityException) {
            false
        }
    }

    fun isLoaded(): Boolean = loaded

    companion object {
        @JvmField
        val instance = NativeLibrary()
    }
}
