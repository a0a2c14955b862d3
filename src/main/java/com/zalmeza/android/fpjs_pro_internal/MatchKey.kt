/*
 * MatchKey is a value key built from a list size, a millisecond timestamp and a LongPair origin.
 * hashCode combines the three fields in the usual multiply-by-31 way. equals goes through
 * dispatch, whose branch is picked by arithmetic on its int arguments: it either compares fields
 * in fieldsEqual or builds a map of the fields. create is the factory that turns a list into a
 * key. The companion's seq counters are stepped along the way but never change a returned value.
 */
package com.zalmeza.android.fpjs_pro_internal

class MatchKey(
    private val length: Int,
    private val timeMillis: Long,
    private val origin: LongPair,
) {

    override fun equals(
        other: Any?,
    ): Boolean {
        // The receiver goes first and the compared value second; dispatch and fieldsEqual read
        // args[0] and args[1] in that order.
        val args = arrayOf<Any?>(this, other)
        val probeB = RuntimeProbe.sample()
        val probeE = RuntimeProbe.sample()
        return dispatch(215309080, probeB, -215309079, RuntimeProbe.sample(), probeE, args, RuntimeProbe.sample()) as Boolean
    }

    override fun hashCode(): Int {
        seqF = (seqE + 23) % 128
        var result = length
        // Long.hashCode folds the two halves as (v xor (v ushr 32)).toInt(). For length 2 and
        // timeMillis 5, the running value is 2 * 31 + 5 = 67 before origin is mixed in.
        result = result * 31 + timeMillis.hashCode()
        RuntimeProbe.sample()
        result = result * 31 + origin.hashCode()
        seqE = (seqF + 3) % 128
        return result
    }

    override fun toString(): String {
        seqF = (seqE + 125) % 128
        // The string is always empty, whatever the fields hold.
        return ""

    }

    companion object {
        private var seqE: Int = 0

        private var seqF: Int = 1

        private var seqG: Int = 0

        private var seqH: Int = 1

        private var seqA: Int = 0

        private var seqB: Int = 1

        init {
            val state = seqG
            // ((state or b) shl 1) - (state xor b) equals state + b; with state = 0 this sets seqH to 0x59 = 89.
            seqH = (((state or 0x59) shl 1) - (state xor 0x59)) % 128
        }

        /**
         * Only the list's size is kept, so two lists of equal size with the same timestamp and
         * origin give equal keys.
         */
        fun create(
            list: List<*>,
            timeMillis: Long,
            origin: LongPair,
        ): MatchKey = MatchKey(
            length = list.size,
            timeMillis = timeMillis,
            origin = origin
        ).also {
            seqA = (seqB + 121) % 128
        }

        /**
         * Depending on the opaque keys, either describes the key in [args] as a map
         * or compares it with the second element of [args].
         */
        @JvmStatic
        fun dispatch(x0: Int, x1: Int, x2: Int, x3: Int, x4: Int, args: Array<Any?>, x5: Int): Any {
            // The branch depends only on x0 through x5. args is read only after the choice is
            // made.
            val inverseX1 = x1.inv()
            val sharedBits = (x0.inv() or inverseX1).inv()
            val clearBits = (x2 or x1).inv()
            val mixLow = sharedBits or clearBits
            val mixWide = sharedBits or (x0 or x1).inv() or clearBits
            val mixCross = (x1 or (x0 or x2)).inv() or (inverseX1 or x2.inv()).inv()
            val linear = x0 + x2 + x4 + -2005657349 * x3 + 1476006321 * x5
            val square = linear * linear
            val poly = x0 * 961754349 + 784684277 + x2 * 961754277 + mixLow * -72 + mixWide * 36 + mixCross * 36 +
                x4 * 961754313 + x3 * -1264871149 + x5 * 72538105 + square * 798621696
            if (583353605 * x0 - 1319501824 + 407026429 * x2 + -176327176 * mixLow + mixWide * -2059320060 +
                -2059320060 * mixCross + -1652293632 * x4 + -798228480 * x3 + -1404829696 * x5 +
                -1043726336 * square + poly * poly * -1437204480 != 1
            ) {
                val self = args[0] as MatchKey
                System.identityHashCode(self)
                System.identityHashCode(self)
                // The map exposes length, timestamp and both halves of origin under the keys named
                // by FieldKeys.
                val map = mapOf(
                    FieldKeys.Length.key() to self.length,
                    FieldKeys.Timestamp.key() to self.timeMillis,
                    FieldKeys.First.key() to self.origin.first,
                    FieldKeys.Second.key() to self.origin.second
                )
                seqE = (seqF + 63) % 128
                return map
            }
            return fieldsEqual(args)
        }

        private fun fieldsEqual(args: Array<Any?>): Any {
            val self = args[0] as MatchKey
            val other = args[1]
            val state = seqF
            // (state and b) + (state or b) equals state + b, so this is (seqF + 123) mod 128; with seqF = 1
            // that gives 124.
            var nextIndex = ((state and 0x7b) + (state or 0x7b)) % 128
            seqE = nextIndex
            // Identity short-circuits before any field is read.
            if (self === other) {
                val step = ((state or 0x77) shl 1) - (state xor 0x77)
                seqE = step % 128
                if (step % 2 != 0) {
                    throw NullPointerException()
                }
                return true
            }
            // null and any non-MatchKey value take this branch and end at the final false.
            if (other !is MatchKey) {
                seqE = ((state and 0x15) + (state or 0x15)) % 128
            } else {
                // Fields are compared in the order length, timestamp, origin, and the first
                // mismatch returns false. Origin is compared through LongPair's equals.
                if (self.length == other.length) {
                    if (self.timeMillis != other.timeMillis) {
                        nextIndex += 19
                        seqF = nextIndex % 128
                        return false
                    }
                    if (self.origin != other.origin) {
                        val current = seqF
                        seqE = ((current xor 0x37) + ((current and 0x37) shl 1)) % 128
                        return false
                    }
                    val step = seqE + 121
                    seqF = step % 128
                    if (step % 2 == 0) {
                        throw NullPointerException()
                    }
                    return true
                }
                nextIndex += 35
                seqF = nextIndex % 128
            }
            return false
        }
    }
}
