package com.zalmeza.android.fpjs_pro_internal

/**
 * Thrown when the native signal source is not available; the mappers report it, or a failure it
 * caused, as Unavailable.
 */
class SourceUnavailableException : Exception()
