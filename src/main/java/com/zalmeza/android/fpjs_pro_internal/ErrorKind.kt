package com.zalmeza.android.fpjs_pro_internal

/** Kinds of collection errors. */
object ErrorKind {
    /** Why a permission is not held: restricted on the device, or denied. */
    enum class PermissionKindType { Restricted, Denied }
}
