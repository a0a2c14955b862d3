package com.zalmeza.android.fpjs_pro_internal

/** Counts the entries (e.g. cell or satellite records) that went with a fix. */
internal object SatelliteCounter {
    fun count(entries: List<*>): Int = entries.size
}
