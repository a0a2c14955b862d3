package com.zalmeza.android.fpjs_pro_internal

import java.net.NetworkInterface
import java.util.Collections

/**
 * Holds the native source the network interface names are resolved through.
 */
internal class InterfaceNameSource(private val signalProvider: DataSource) {

    /** Names of the device's network interfaces; none when the list cannot be read. */
    val interfaceNames: List<String>
        get() = NetworkInterface.getNetworkInterfaces()?.let { Collections.list(it).map { nic -> nic.name } }
            ?: emptyList()

    companion object {
        private const val INTERFACE_NAMES = 0

        @JvmStatic
        fun getSignalProvider(source: InterfaceNameSource): DataSource = source.signalProvider

        /**
         * Reads a member of the InterfaceNameSource in args[0]. The two keys add up to the
         * member's selector; the noise arguments take no part.
         */
        @JvmStatic
        fun dispatch(noise1: Int, key: Int, noise2: Int, noise3: Int, complement: Int, noise4: Int, args: Array<InterfaceNameSource>): Any? =
            when (key + complement) {
                INTERFACE_NAMES -> args[0].interfaceNames
                else -> throw IllegalArgumentException()
            }
    }
}
