/*
 * Prefixes a relative path with the base-path slot marker and a slash, and exposes the fixed range
 * 0..15.
 */
package com.zalmeza.android.fpjs_pro_internal

internal class PathBuilder {
    companion object {
        @JvmStatic
        fun joinPath(relativePath: String): String {
            return (SlotTable.BasePathSlot.markerValue + "/" + relativePath)
        }

        @JvmStatic
        fun defaultRange(): IntRange = DEFAULT_RANGE

        private val DEFAULT_RANGE = 0..15
    }
}
