/*
 * Converts an Android CellInfo into a NetworkCellInfo, keeping the identifiers each radio
 * technology has and leaving the others null. toNetworkCellInfo reads the shared fields once, and
 * a local builder adds each technology's own. The companion's dispatch runs that conversion for
 * selector 3.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.content.Context
import android.os.Build
import android.telephony.CellInfo
import android.telephony.CellInfoCdma
import android.telephony.CellInfoGsm
import android.telephony.CellInfoLte
import android.telephony.CellInfoNr
import android.telephony.CellInfoTdscdma
import android.telephony.CellInfoWcdma
import android.telephony.CellIdentityNr
import android.telephony.CellSignalStrength

/**
 * Holds the context and the native source the cell list is read through, and turns each
 * CellInfo into a NetworkCellInfo.
 */
internal class CellInfoSource(private val context: Context, private val signalProvider: DataSource) {

    /** Null for a cell of a technology this device's API level does not describe. */
    fun toNetworkCellInfo(info: CellInfo): NetworkCellInfo? {
        val sdk = Build.VERSION.SDK_INT
        // Connection status exists from API 28; on older devices it stays null.
        val status = if (sdk >= Build.VERSION_CODES.P) info.cellConnectionStatus else null
        // From API 30 the time is read in milliseconds. Before that, timeStamp is in nanoseconds,
        // so 5_000_000_000 becomes 5000.
        val timestamp = if (sdk >= Build.VERSION_CODES.R) info.timestampMillis else info.timeStamp / 1_000_000
        // Closes over info, status and timestamp, so each branch passes only its own identifiers;
        // level and dBm come from the strength passed in.
        fun cell(type: CellType, strength: CellSignalStrength, mcc: String?, mnc: String?, tac: Int?, cid: Long?,
                 pci: Int? = null, arfcn: Int? = null, psc: Int? = null, networkId: Int? = null, systemId: Int? = null) =
            NetworkCellInfo(type, info.isRegistered, status, timestamp, strength.level, strength.dbm, mcc, mnc, tac, cid,
                pci, arfcn, psc, networkId, systemId)
        // A cell matching no branch, or an NR or TD-SCDMA cell below API 29, gives null.
        return when {
            info is CellInfoGsm -> info.cellIdentity.let {
                cell(CellType.GSM, info.cellSignalStrength, it.mcc.toString(), it.mnc.toString(), it.lac, it.cid.toLong(), arfcn = it.arfcn)
            }
            info is CellInfoLte -> info.cellIdentity.let {
                cell(CellType.LTE, info.cellSignalStrength, it.mcc.toString(), it.mnc.toString(), it.tac, it.ci.toLong(), it.pci, it.earfcn)
            }
            info is CellInfoWcdma -> info.cellIdentity.let {
                cell(CellType.WCDMA, info.cellSignalStrength, it.mcc.toString(), it.mnc.toString(), it.lac, it.cid.toLong(), arfcn = it.uarfcn, psc = it.psc)
            }
            info is CellInfoCdma -> info.cellIdentity.let {
                // CDMA has no MCC, MNC or area code, so the base station id fills the cid slot.
                cell(CellType.CDMA, info.cellSignalStrength, null, null, null, it.basestationId.toLong(), networkId = it.networkId, systemId = it.systemId)
            }
            // The SDK test comes first, so these two classes are only checked on API 29 and up;
            // NR's identity is cast to CellIdentityNr to reach its fields.
            sdk >= Build.VERSION_CODES.Q && info is CellInfoNr -> (info.cellIdentity as CellIdentityNr).let {
                cell(CellType.NR, info.cellSignalStrength, it.mccString, it.mncString, it.tac, it.nci, it.pci, it.nrarfcn)
            }
            sdk >= Build.VERSION_CODES.Q && info is CellInfoTdscdma -> info.cellIdentity.let {
                cell(CellType.TDSCDMA, info.cellSignalStrength, it.mccString, it.mncString, it.lac, it.cid.toLong(), arfcn = it.uarfcn)
            }
            else -> null
        }
    }

    companion object {
        private const val CELL_INFO = 3

        @JvmStatic
        fun getContext(source: CellInfoSource): Context = source.context

        @JvmStatic
        fun getSignalProvider(source: CellInfoSource): DataSource = source.signalProvider

        /**
         * Runs a member of the CellInfoSource in args[0] on the rest of args. The two keys add up
         * to the member's selector; the noise arguments take no part.
         */
        @JvmStatic
        fun dispatch(args: Array<Any>, key: Int, noise1: Int, noise2: Int, noise3: Int, complement: Int, noise4: Int): Any? =
            when (key + complement) {
                // Key 1 with complement 2 reaches here; args[1] must be a CellInfo.
                CELL_INFO -> (args[0] as CellInfoSource).toNetworkCellInfo(args[1] as CellInfo)
                else -> throw IllegalArgumentException()
            }
    }
}
