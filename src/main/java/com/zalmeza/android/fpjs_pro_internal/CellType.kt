package com.zalmeza.android.fpjs_pro_internal

/**
 * The radio technology of a cell.
 */
enum class CellType { GSM, CDMA, WCDMA, TDSCDMA, LTE, NR }
