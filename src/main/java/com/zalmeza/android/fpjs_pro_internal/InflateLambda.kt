package com.zalmeza.android.fpjs_pro_internal

import java.io.ByteArrayInputStream
import java.util.zip.Inflater
import java.util.zip.InflaterInputStream

internal class InflateLambda(private val bytes: ByteArray) : () -> ByteArray {

    fun inflate(): ByteArray {
        // nowrap=true means the input must be raw deflate data with no zlib header or checksum.
        val inflater = Inflater(true)

        val input = ByteArrayInputStream(bytes)
        InflaterInputStream(input, inflater).use { return it.readBytes() }
    }

    override fun invoke(): ByteArray {
        return inflate()
    }
}
