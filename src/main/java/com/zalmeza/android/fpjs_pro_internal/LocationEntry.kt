package com.zalmeza.android.fpjs_pro_internal

/** A location source (provider name) and the age of its fix in milliseconds. */
data class LocationEntry(val name: String, val detail: Long)
