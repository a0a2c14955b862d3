package com.zalmeza.android.fpjs_pro_internal

import java.nio.ByteBuffer

/**
 * The length written before each part of a chain: four bytes, big-endian.
 */
internal object LengthPrefix {
    fun encode(length: Int): ByteArray = ByteBuffer.allocate(4).putInt(length).array()
}
