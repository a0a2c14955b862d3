/*
 * Collects cell descriptions after checking the fine-location permission and a support flag. It
 * reads the raw CellInfo list from the source's provider and converts each entry through
 * CellInfoSource.dispatch. Entries that throw or convert to null are dropped.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.telephony.CellInfo

internal class CellInfoFetcher(private var source: CellInfoSource) : () -> List<NetworkCellInfo> {
    override fun invoke(): List<NetworkCellInfo> {
        // The permission is checked before the provider is touched, so a missing grant throws
        // MissingPermissionException before any cell data is read.
        if (
            androidx.core.content.ContextCompat.checkSelfPermission(
                CellInfoSource.getContext(source),
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            throw MissingPermissionException()
        }
        val signalProvider = CellInfoSource.getSignalProvider(source)
        val context: Context = CellInfoSource.getContext(source)
        if (!DataSource.isSupported()) {
            throw FingerprintException()
        }
        // A null list from the provider is treated as empty, so the method returns an empty list
        // instead of failing.
        val cellInfos = signalProvider.component8(context) ?: emptyList()
        val result = ArrayList<NetworkCellInfo>()
        for (info: CellInfo in cellInfos) {
            // Each entry is wrapped separately in an Outcome, so one failed conversion loses only
            // that cell. The rest keep their input order.
            val outcome: Outcome<NetworkCellInfo?, Throwable> = try {
                val args = arrayOf(source, info)
                val first = SaltSource.next()
                val second = SaltSource.next()
                val third = SaltSource.next()
                SuccessResult(
                    CellInfoSource.dispatch(
                        args,
                        1994259216,
                        first,
                        SaltSource.next(),
                        second,
                        -1994259213,
                        third
                    ) as NetworkCellInfo?
                )
            } catch (e: Throwable) {
                ErrorResult(e)
            }
            // Both failed conversions and null results end up here as null and are skipped.
            val cellInfo = outcome.getOrDefault(null)
            if (cellInfo != null) {
                result.add(cellInfo)
            }
        }
        return result
    }
}
