/*
 * Holds a pair of strings as a value key: equals compares left and then right, and hashCode
 * combines their hashes. hashCode and toString both go through computeHash with different key
 * pairs. One body computes 31 times the left hash plus the right hash; the other falls to
 * describe, which yields an empty string. Every accessor also advances companion counters shared
 * by all instances, and some paths divide by zero or throw when a sum is odd.
 */
package com.zalmeza.android.fpjs_pro_internal

class TwoStringKey(
    private val left: String,
    private val right: String
) {
    fun right(): String {
        val current = phase
        val value = right
        counter = (((current or 0x61) shl 1) - (current xor 0x61)) % 128
        return value
    }

    fun left(): String {
        val current = counter
        val value = left
        phase = ((current and 0x57) + (current or 0x57)) % 128
        return value
    }

    override fun equals(other: Any?): Boolean {
        // Identity returns true before any field is read.
        if (this === other) {
            val current = phase
            counter = ((current and 0x11) + (current or 0x11)) % 128
            return true
        }
        if (other !is TwoStringKey) {
            val current = phase
            val step = ((current or 0x6b) shl 1) - (current xor 0x6b)
            counter = step % 128
            return step % 2 == 0
        }
        // Strings compare by content with !=; left is checked first, and a mismatch returns false
        // without reading right.
        if (left != other.left) {
            counter = (phase + 13) % 128
            return false
        }
        if (right != other.right) {
            val current = phase
            counter = (((current or 0x1f) shl 1) - (current xor 0x1f)) % 128
            return false
        }
        val current = counter
        val step = (current xor 0x3f) + ((current and 0x3f) shl 1)
        phase = step % 128
        if (step % 2 != 0) {
            val trap = 31 / 0
        }
        return true
    }

    override fun hashCode(): Int {
        // The keys sum to 1 and the result is cast to Int, which matches the hash body of
        // computeHash.
        val args = arrayOf<Any?>(this)
        val firstNoise = Noise.Generator.next()
        val secondNoise = Noise.Generator.next()
        return computeHash(Noise.Generator.next(), secondNoise, args, -791799411, 791799412, firstNoise, Noise.Generator.next()) as Int
    }

    override fun toString(): String {
        // The keys sum to 0 and the result is cast to String, which matches describe.
        val args = arrayOf<Any?>(this)
        val firstNoise = Noise.Generator.next()
        val secondNoise = Noise.Generator.next()
        return computeHash(Noise.Generator.next(), secondNoise, args, -563401388, 563401388, firstNoise, Noise.Generator.next()) as String
    }

    companion object {
        // Obfuscation counters; they only steer the parity traps.
        private var phase: Int = 0
        private var counter: Int = 1

        private fun describe(args: Array<Any?>): Any {
            // The key is cast but its fields are never used, so the result is an empty string
            // whatever the strings hold.
            val key = args[0] as TwoStringKey
            val step = counter + 65
            val current = step % 128
            phase = current
            if (step % 2 != 0) {
                // With counter 1, step is 66, which is even, so this division is skipped; nextStep
                // is then 66 + 111 = 177, which is odd, so the second division is skipped as well.
                val trap = 62 / 0
            }
            val nextStep = (current xor 0x6f) + ((current and 0x6f) shl 1)
            counter = nextStep % 128
            if (nextStep % 2 == 0) {
                val trap = 1 / 0
            }
            return ""
        }

        // Opaque arithmetic on the keys picks either the hash body or the description body.
        @JvmStatic
        fun computeHash(
            noise0: Int,
            noise1: Int,
            args: Array<Any?>,
            key0: Int,
            key1: Int,
            noise2: Int,
            noise3: Int
        ): Any {
            val notNoise2 = noise2.inv()
            val mixA = key1.inv() or notNoise2
            val mixB = (key1 or noise2).inv() or (mixA or key0).inv()
            val mixC = notNoise2 or key1
            val mixD = mixA.inv() or key0
            val sum = key0 + key1 + noise1 + -1587644119 * noise0 + 1302866265 * noise3
            val square = sum * sum
            val mixed = key0 * -855313886 - 1253577507 + key1 * -855313886 + mixB * -13 + mixC * 13 + mixD * 13 +
                noise1 * -855313873 + noise0 * -1467678585 + noise3 * 593082711 + square * 74579968
            // The comparison depends on both keys and four noise values; hashCode and toString
            // differ only in the key pairs they pass.
            if (key0 * -1579585154 + 1163788288 + -1579585154 * key1 + -914001539 * mixB + mixC * 914001539 +
                914001539 * mixD + -665583616 * noise1 + 1500774400 * noise0 + -1456209920 * noise3 +
                -2144468992 * square + mixed * mixed * -1668153344 != 1
            ) {
                return describe(args)
            }
            val key = args[0] as TwoStringKey
            val current = counter
            phase = (((current or 0xd) shl 1) - (current xor 0xd)) % 128
            // -(x.inv()) - 1 equals x, so this is left.hashCode() * 31 + right.hashCode(), with
            // Int overflow wrapping; for hashes 2 and 3 it gives 62 - (-4) - 1 = 65.
            val hash = key.left.hashCode() * 31 - key.right.hashCode().inv() - 1
            val counterAfter = counter
            phase = ((counterAfter xor 0x33) + ((counterAfter and 0x33) shl 1)) % 128
            return hash
        }
    }
}
