package com.zalmeza.android.fpjs_pro_internal

import java.io.ByteArrayInputStream
import java.util.zip.Deflater
import java.util.zip.DeflaterInputStream

internal class DeflateLambda(private val bytes: ByteArray) : () -> ByteArray {

    fun deflate(): ByteArray {
        // nowrap=true emits raw deflate without a zlib header, which is the form InflateLambda's
        // Inflater(true) reads.
        val deflater = Deflater(Deflater.DEFAULT_COMPRESSION, true)

        val input = ByteArrayInputStream(bytes)
        // Closing the stream does not end a Deflater it was handed, so it is ended here.
        try {
            DeflaterInputStream(input, deflater).use { return it.readBytes() }
        } finally {
            deflater.end()
        }
    }

    override fun invoke(): ByteArray {
        return deflate()
    }
}
