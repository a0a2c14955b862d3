package com.zalmeza.android.fpjs_pro_internal

/**
 * The radio technology of a cell.
 */
enum class CellType {
    GSM, CDMA, WCDMA, TDSCDMA, LTE, NR;

    /** The technology's name, as it goes into a cell's map. */
    fun toPayload(): String = name
}
