/*
 * Builds a new PayloadCipher on each invocation, passing one shared CompressionCodec in both of
 * its first two slots and false as the third.
 */
package com.zalmeza.android.fpjs_pro_internal

internal object ClientFactoryLambda : () -> PayloadCipher {

    fun createClient(): PayloadCipher {
        val compressionCodec = CompressionCodec()
        return PayloadCipher(
            compressionCodec,
            compressionCodec,
            false
        )
    }

    override fun invoke(): PayloadCipher {
        return createClient()
    }
}
