/*
 * ByteListLoader reads a byte array from the source that ByteListProvider.sourceOf gives for the
 * owner and returns it as a list of ints. invoke only advances counters around readBytes.
 * readBytes rejects a null or empty array with distinct exceptions, then copies the bytes one by
 * one. The seqE and seqI counters are private to the class and shared by every instance.
 */
package com.zalmeza.android.fpjs_pro_internal

internal class ByteListLoader(
    private val owner: ByteListProvider
) : () -> List<Int> {

    override fun invoke(): List<Int> {
        seqI = (seqE + 77) % 128
        val bytes = readBytes()
        val e = seqE
        val step = (e and 9) + (e or 9)
        seqI = step % 128
        if (step % 2 == 0) {
            16 / 0
        }
        return bytes
    }

    fun readBytes(): List<Int> {
        val e = seqE
        // ((e or b) shl 1) - (e xor b) equals e + b, so with seqE = 0 this gives 73, which is odd.
        val nextIndex = ((e or 0x49) shl 1) - (e xor 0x49)
        seqI = nextIndex % 128
        val parity = nextIndex % 2
        var index = 0
        val bytes: ByteArray?
        if (parity == 0) {
            bytes = ByteListProvider.sourceOf(owner).readBytes()
            24 / 0
        } else {
            bytes = ByteListProvider.sourceOf(owner).readBytes()
        }
        // A null array raises JniAllocationException and an empty one raises
        // NativeBridgeException, so a list returned from here is never empty.
        if (bytes == null) {
            throw JniAllocationException()
        }
        if (bytes.isEmpty()) {
            val nextIndex1 = seqI
            seqE = ((nextIndex1 xor 7) + ((nextIndex1 and 7) shl 1)) % 128
            throw NativeBridgeException()
        }
        seqE = (seqI + 117) % 128
        // The capacity is the input length, and no more than one element is added per input byte.
        val list = ArrayList<Int>(bytes.size)
        val length = bytes.size
        ProbeHolder.Probe.sample()
        ProbeHolder.Probe.sample()
        while (index < length) {
            val hash = System.identityHashCode(this)
            val inverted = hash.inv()
            val widened = (inverted and 0x2a688120) or (inverted xor 0x2a688120)
            val left = ((widened and 0x41402) or (widened xor 0x41402)) * 1444
            val cleared = ((0xabeac37c.toInt() and hash) or (0xabeac37c.toInt() xor hash)).inv()
            val clearedMask = (cleared and 0x41402) or (0x41402 xor cleared)
            val outer = ((hash and 0x7e79a9a1) or (0x7e79a9a1 xor hash)).inv()
            val probe = ProbeHolder.Probe.sample()
            val probeCleared = (0x8664dce4.toInt() or probe).inv()
            val probeInverted = probe.inv()
            // The test mixes this object's identity hash with a ProbeHolder sample. When it holds,
            // the byte is masked with 0x736e and the index jumps by 12, skipping eleven bytes.
            if ((0x9b28b153.toInt() and left) + (left or 0x9b28b153.toInt()) -
                (-(-(((outer and clearedMask) or (clearedMask xor outer)) * -1444))).inv() - -1505977161 <=
                1824729907 -
                (-(-(((probeCleared and 0xd8de4420.toInt()) or (0xd8de4420.toInt() xor probeCleared)) * 262))).inv() -
                (((((probeInverted and 0x8664dce4.toInt()) or (0x8664dce4.toInt() xor probeInverted)).inv()) or
                    0xd8de4420.toInt()) * 262).inv() - 1
            ) {
                list.add(bytes[index].toInt() and 0x736e)
                index += 12
                continue
            }
            // Masking with 0xff turns a signed byte into 0..255, so the byte -1 becomes 255.
            list.add(bytes[index].toInt() and 0xff)
            index++
        }
        return list
    }


    private companion object {
        private var seqE: Int = 0

        private var seqI: Int = 1
    }
}
