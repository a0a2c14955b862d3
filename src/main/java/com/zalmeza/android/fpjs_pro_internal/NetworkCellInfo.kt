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
) {
    companion object {
        /**
         * Reads a field of the NetworkCellInfo in args[0]. The two keys add up to the field's
         * selector; the noise arguments take no part.
         */
        @JvmStatic
        fun dispatch(key: Int, noise1: Int, complement: Int, noise2: Int, args: Array<Any?>, noise3: Int, noise4: Int): Any? {
            val cell = args[0] as NetworkCellInfo
            return when (key + complement) {
                0 -> cell.registered
                1 -> cell.dbm
                3 -> cell.arfcn
                4 -> cell.type
                5 -> cell.mcc
                6 -> cell.networkId
                7 -> cell.cid
                8 -> cell.tac
                else -> throw IllegalArgumentException()
            }
        }
    }
}
