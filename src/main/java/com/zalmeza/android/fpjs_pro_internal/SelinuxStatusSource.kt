package com.zalmeza.android.fpjs_pro_internal

/**
 * Holds the native source the SELinux status is read from.
 */
internal class SelinuxStatusSource(val nativeSignalProvider: DataSource)
