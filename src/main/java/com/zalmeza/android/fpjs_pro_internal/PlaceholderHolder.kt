package com.zalmeza.android.fpjs_pro_internal

/**
 * The no-argument source DeviceInfoProvider2 builds for the count, string and CPU slots of
 * FingerprintComponents. No reader for them stands in this package, so it answers the empty
 * values (0, "", the default CpuData), which the signal builders report as failures.
 */
internal class PlaceholderHolder : MemberProvider {
    override fun initialMemberCount(): Int = 0

    override fun memberCache(): String = ""

    override fun markerValue(): CpuData = CpuData.Key.getDefault()
}
