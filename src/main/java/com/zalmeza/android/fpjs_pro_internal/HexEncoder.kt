/*
 * Renders bytes as lowercase two-digit hex pairs, so byte -1 becomes ff.
 */
package com.zalmeza.android.fpjs_pro_internal

object HexEncoder {

    fun toHexString(bytes: ByteArray): String {
        return toHexInternal(bytes)
    }

    private fun toHexInternal(bytes: ByteArray): String {
        return bytes.joinToString(separator = "") { "%02x".format(it) }
    }
}
