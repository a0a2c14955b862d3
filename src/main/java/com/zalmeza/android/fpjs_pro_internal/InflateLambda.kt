package com.zalmeza.android.fpjs_pro_internal

import java.io.ByteArrayInputStream
import java.util.zip.Inflater
import java.util.zip.InflaterInputStream

internal class InflateLambda(private val bytes: ByteArray) : () -> ByteArray {

    fun inflate(): ByteArray {
        // nowrap=true means the input must be raw deflate data with no zlib header or checksum.
        val inflater = Inflater(true)

        val input = ByteArrayInputStream(bytes)
        // Closing the stream does not end an Inflater it was handed, so it is ended here.
        try {
            InflaterInputStream(input, inflater).use { return it.readBytes() }
        } finally {
            inflater.end()
        }
    }

    override fun invoke(): ByteArray {
        return inflate()
    }
}
