/*
 * Serializes a certificate chain into one Base64 string, putting a length prefix before each
 * certificate's encoded bytes, and wraps the string in a tagged check result. The location request
 * must first report itself available, or the result is Unavailable and the certificates are never
 * read.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.util.Base64
import java.nio.ByteBuffer

internal object CertificateChainEncoder {
    private val TAG: String = MapperTags.G5_2.g.component9()

    @JvmStatic
    fun encodeChain(holder: CertificateHolder, locationRequest: LocationRequest): AnalysisResult {
        return if (!locationRequest.isAvailable()) {
            FailureCheck(TAG, null, StatusCode.CodedStatus.Unavailable)
        } else {
            // Any exception thrown in this block becomes an ErrorResult and then an Unspecified
            // failure, including one from a null certificate list, a null certificate or a null
            // encoding reached by !!.
            val certResult: Outcome<String, *> = runCatching {
                val certificateBytesChain: List<ByteArray> = holder.certificates!!.map {
                    it!!.encoded!!
                }

                certificateBytesChain
                    .map { cert ->
                        listOf(LengthPrefix.encode(cert.size), cert)
                    }
                    .flatten()
                    .let { certBytesList ->
                        val totalLength = certBytesList.sumOf { it.size }
                        // The buffer size is the exact sum of all prefix and certificate lengths,
                        // so array() holds only the written bytes. For certificates of 500 and 700
                        // bytes the buffer holds a prefix, then 500 bytes, then a prefix, then 700
                        // bytes.
                        val buffer = ByteBuffer.allocate(totalLength)
                        certBytesList.forEach { byteArr ->
                            buffer.put(byteArr)
                        }
                        // NO_WRAP keeps line breaks out of the Base64 text, so the output is one
                        // continuous string.
                        Base64.encodeToString(
                            buffer.array(),
                            Base64.NO_WRAP
                        )
                    }
            }.toOutcome()

            when (certResult) {
                is SuccessResult -> SuccessCheck(TAG, certResult.value)
                is ErrorResult -> FailureCheck(TAG, null, StatusCode.CodedStatus.Unspecified)
            }
        }
    }
}
