package com.zalmeza.android.fpjs_pro_internal

/**
 * Отражение внутренней информации о сети
 */
data class NetworkCellInfo(
    val type: CellType,
    val registered: Boolean,
    val connectionStatus: Int?,
    val timestampMillis: Long?,
    val level: Int,
    val dbm: Int,
    val mcc: String?,
    val mnc: String?,
    val tac: Int?,
    val cid: Long?,
    val pci: Int?,
    val arfcn: Int?,
    val psc: Int?,
    val networkId: Int?,
    val systemId: Int?,
)
