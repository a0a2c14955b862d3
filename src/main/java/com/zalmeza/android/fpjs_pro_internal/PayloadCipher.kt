/*
 * Wraps bytes in a randomized frame and unwraps them as a ByteCipher. encrypt can first pass the
 * input through decryptor. frame then writes a random marker, three header bytes offset by that
 * marker, random padding, a 7-byte random key and the payload XORed with the repeating key.
 * decrypt checks the header, reverses the XOR and, when the mode is HEADER, hands the result to
 * encryptor.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.os.SystemClock
import kotlin.experimental.xor
import kotlin.random.Random

internal class PayloadCipher(
    private val decryptor: Decryptor,
    private val encryptor: ByteResultProcessor,
    private val useDecryptor: Boolean
) : ByteCipher {

    private fun randomByte(): Byte = Random.nextInt(127).toByte()

    /**
     * Works on unsigned values mod 256, undoing add's wraparound: 0x02 minus 0xFE gives 4.
     */
    private fun Byte.subtract(other: Byte): Int = ((this.toInt() and 0xFF) - (other.toInt() and 0xFF)) and 0xFF

    private fun Byte.add(other: Byte): Byte = ((this.toInt() and 0xFF) + (other.toInt() and 0xFF)).toByte()

    private fun isValidFrame(data: ByteArray): Boolean {
        if (data.size < START_OF_PAYLOAD) return false
        val marker = data[0]
        val frameMarker = data[1].subtract(marker)
        val mode = data[2].subtract(marker)
        val padLength = data[3].subtract(marker)
        // A frame is accepted only when it has at least padLength + 11 bytes, so the whole key is
        // present.
        return frameMarker == FRAME_MARKER.toInt() && mode in listOf(DATA, HEADER) && padLength + LENGTH_OFFSET <= data.size
    }

    private fun randomKey(): ByteArray = Random.nextBytes(KEY_LENGTH)

    // marker || marker+3 || marker+mode || marker+padLen || random padding || key (7 bytes) || (plain xor key)
    private fun frame(plain: ByteArray, header: Boolean): ByteArray {
        val marker = randomByte()
        // randomByte is 0..126, so the frame length is plain.size + 11 up to plain.size + 137.
        val padLength = randomByte().toInt() % 128
        val keyStart = padLength + START_OF_PAYLOAD
        val framed = ByteArray(padLength + LENGTH_OFFSET + plain.size)

        framed[0] = marker
        framed[1] = marker.add(FRAME_MARKER)
        framed[2] = marker.add(if (header) HEADER.toByte() else DATA.toByte())
        framed[3] = marker.add(padLength.toByte())

        val pad = Random.nextBytes(padLength)
        System.arraycopy(pad, 0, framed, START_OF_PAYLOAD, pad.size)
        val key = randomKey()
        System.arraycopy(key, 0, framed, keyStart, key.size)
        val payloadStart = keyStart + key.size
        for (i in plain.indices) {
            framed[i + payloadStart] = (plain[i] xor key[i % KEY_LENGTH])
        }
        return framed
    }

    override fun decrypt(data: ByteArray): ByteArray {
        val (plain, header) = if (!isValidFrame(data)) {
            ByteArray(0) to false
        } else {
            val marker = data[0]
            val mode = data[2].subtract(marker)
            val padLength = data[3].subtract(marker)
            // The key takes the 7 bytes after the padding, and the payload follows it: padLength 5
            // puts the key at 9..15 and the payload from 16.
            val payloadStart = padLength + LENGTH_OFFSET
            val key = data.copyOfRange(START_OF_PAYLOAD + padLength, payloadStart)
            val size = data.size - payloadStart
            val result = ByteArray(size)
            val start = data.size - size
            for (i in 0 until size) {
                result[i] = data[start + i] xor key[i % KEY_LENGTH]
            }
            result to (mode == HEADER)
        }
        // An invalid frame or empty payload returns empty without reaching encryptor, and DATA
        // frames return the unmasked bytes as they are.
        if (plain.isEmpty()) return plain
        if (!header) return plain
        return encryptor.processBytes(plain).valueOrDefault(ByteArray(0))
    }

    override fun encrypt(data: ByteArray): ByteArray {
        // With useDecryptor set, a failed decrypt gives null, so encrypt returns an empty array;
        // otherwise the frame's mode is HEADER.
        return (if (useDecryptor) OutcomeUtils.valueOrNull(decryptor.decrypt(data)) as ByteArray? else data)
            ?.let { frame(it, useDecryptor) }
            ?: ByteArray(0)
    }

    companion object TickClock {
        private val START_OF_PAYLOAD = 4
        private val KEY_LENGTH = 7
        private val LENGTH_OFFSET = START_OF_PAYLOAD + KEY_LENGTH
        private val FRAME_MARKER = 3.toByte()
        // Mode values: HEADER marks a payload that goes through the encryptor, DATA a plain one
        private val HEADER = 10
        private val DATA = 7

        var counter = 0
        var lastTick = 0

        // Refreshes the cached elapsed time only once every 6708448 calls
        fun nextTick(): Int {
            val now = counter++
            if (now % 6708448 != 0) return lastTick
            lastTick = SystemClock.elapsedRealtime().toInt()
            return lastTick
        }
    }
}
