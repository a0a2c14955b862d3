/*
 * Fetches network interface names through InterfaceNameSource.dispatch. If the support check
 * passes, it hands them to the source's signal provider and returns the provider's list.
 */
package com.zalmeza.android.fpjs_pro_internal

internal class InterfaceNameFetcher(private var source: InterfaceNameSource) : () -> List<String> {
    override fun invoke(): List<String> {
        val signalProvider = InterfaceNameSource.getSignalProvider(source)
        val args = arrayOf(source)
        val first = Salts.Counter.next()
        val second = Salts.Counter.next()
        @Suppress("UNCHECKED_CAST")
        val names = InterfaceNameSource.dispatch(
            Salts.Counter.next(),
            -1948997042,
            second,
            first,
            1948997042,
            Salts.Counter.next(),
            args
        ) as List<String>
        // The check runs after dispatch, so the names are already fetched even when this throws.
        if (!DataSource.isSupported()) {
            throw FingerprintException()
        }
        // A null result from the provider is turned into an empty list.
        return signalProvider.setPivotYN16904(names) ?: emptyList()
    }
}
