package com.zalmeza.android.fpjs_pro_internal

/**
 * Thrown by a reader whose permission has not been granted.
 */
class MissingPermissionException : Exception("Permission not granted")
