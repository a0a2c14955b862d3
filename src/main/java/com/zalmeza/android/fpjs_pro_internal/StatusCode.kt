/*
 * StatusCode is a sealed set of singleton statuses, each carrying an int code: Success is 0, and
 * the CodedStatus objects Unspecified, Unavailable, Timeout and Denied are -1 to -4. Each object
 * keeps its own private counters and overrides equals, hashCode and toString with fixed hash
 * values and fixed literal strings. The code getters return the constructor value while stepping
 * counters. The top-level companion also maps StateHolders slots to TelephonyManager data-state
 * constants through codeOf.
 */
package com.zalmeza.android.fpjs_pro_internal

sealed class StatusCode(
    code: Int
) {

    /**
     * The getter returns the backing field set from the constructor. The counter step has no
     * effect on the value.
     */
    open val code: Int = code
        get() {
            val c = seqC
            val value = field
            seqB = (c + 63) % 128
            return value
        }

    sealed class CodedStatus(
        code: Int
    ) : StatusCode(code) {

        /**
         * The final override means no CodedStatus object can change how its code is read. The base
         * StatusCode field still holds the same number.
         */
        final override val code: Int = code
            get() {
                val f = seqF
                // ((f or b) shl 1) - (f xor b) equals f + b, so with seqF = 1 this is 106.
                val nextIndex = (((f or 0x69) shl 1) - (f xor 0x69)) % 128
                seqE = nextIndex
                val value = field
                val step = nextIndex + 7
                seqF = step % 128
                if (step % 2 == 0) {
                    throw NullPointerException()
                }
                return value
            }

        /**
         * These counters belong to this object alone and are separate from the CodedStatus
         * companion's seqE and seqF.
         */
        object Unspecified : CodedStatus(-1) {
            private var seqH: Int = 0
            private var seqI: Int = 1
            private var seqK: Int = 1
            private var seqJ: Int = 0

            init {
                val k = seqK
                seqJ = ((k and 0x73) + (k or 0x73)) % 128
            }

            override fun equals(other: Any?): Boolean {
                val i = seqI
                val step = i + 3
                seqH = step % 128
                if (step % 2 != 0) {
                    throw NullPointerException()
                }
                // Unspecified is a singleton, so equality comes down to being this same instance.
                if (this === other) {
                    val step2 = ((i or 0x3f) shl 1) - (i xor 0x3f)
                    seqH = step2 % 128
                    if (step2 % 2 != 0) {
                        throw NullPointerException()
                    }
                    return true
                }
                if (other !is Unspecified) {
                    val nextIndex = ((i and 0x2b) + (i or 0x2b)) % 128
                    seqH = nextIndex
                    val step3 = (nextIndex and 0x79) + (nextIndex or 0x79)
                    seqI = step3 % 128
                    if (step3 % 2 == 0) {
                        87 / 0
                    }
                    return false
                }
                return true
            }

            override fun hashCode(): Int {
                val h = seqH
                val step = (h and 0x69) + (h or 0x69)
                seqI = step % 128
                if (step % 2 == 0) {
                    17 / 0
                }
                // A fixed hash stays consistent with identity-based equality.
                return -857063736
            }

            override fun toString(): String {
                val nextIndex = (seqH + 115) % 128
                seqI = nextIndex
                seqH = ((nextIndex xor 0x3f) + ((nextIndex and 0x3f) shl 1)) % 128
                // The returned text is a fixed literal and does not reflect the code -1.
                return "component5"
            }
        }

        /**
         * Unavailable follows the same pattern as Unspecified with its own counters and code -2.
         */
        object Unavailable : CodedStatus(-2) {
            private var seqH: Int = 0
            private var seqI: Int = 1
            private var seqJ: Int = 0
            private var seqK: Int = 1

            init {
                seqK = (seqJ + 63) % 128
            }

            override fun equals(other: Any?): Boolean {
                var h = seqH
                val step = (h and 0x6b) + (h or 0x6b)
                var nextIndex = step % 128
                seqI = nextIndex
                if (step % 2 == 0) {
                    throw NullPointerException()
                }
                if (this === other) {
                    h += 69
                    val nextIndex2 = h % 128
                    seqI = nextIndex2
                    val step2 = ((nextIndex2 or 0x65) shl 1) - (nextIndex2 xor 0x65)
                    seqH = step2 % 128
                    if (step2 % 2 != 0) {
                        throw NullPointerException()
                    }
                    return true
                }
                if (other !is Unavailable) {
                    nextIndex += 7
                    seqH = nextIndex % 128
                    return false
                }
                return true
            }

            override fun hashCode(): Int {
                val h = seqH
                val step = (h and 9) + (h or 9)
                seqI = step % 128
                if (step % 2 == 0) {
                    throw NullPointerException()
                }
                // Unavailable, Timeout and Denied use consecutive fixed hashes, from 988138177 to
                // 988138179.
                return 988138177
            }

            override fun toString(): String {
                val step = seqI + 91
                var nextIndex = step % 128
                seqH = nextIndex
                if (step % 2 != 0) {
                    throw NullPointerException()
                }
                nextIndex += 43
                seqI = nextIndex % 128
                if (nextIndex % 2 == 0) {
                    48 / 0
                }
                return "D8871"
            }
        }

        /**
         * Timeout carries code -3 and has its own counters.
         */
        object Timeout : CodedStatus(-3) {
            private var seqH: Int = 0
            private var seqI: Int = 1
            private var seqJ: Int = 0
            private var seqK: Int = 1

            init {
                val step = seqJ + 67
                seqK = step % 128
                if (step % 2 == 0) {
                    39 / 0
                }
            }

            override fun equals(other: Any?): Boolean {
                var i = seqI
                // (i and b) + (i or b) equals i + b, so with seqI = 1 seqH becomes 34.
                seqH = ((i and 0x21) + (i or 0x21)) % 128
                // Unlike its siblings, this equals has no throwing branch; its paths only step
                // seqH before returning.
                if (this === other) {
                    seqH = ((i and 0x77) + (i or 0x77)) % 128
                    return true
                }
                if (other !is Timeout) {
                    seqH = (((i or 0x53) shl 1) - (i xor 0x53)) % 128
                    return false
                }
                i += 45
                seqH = i % 128
                return true
            }

            override fun hashCode(): Int {
                val step = seqH + 13
                seqI = step % 128
                if (step % 2 == 0) {
                    80 / 0
                }
                return 988138178
            }

            override fun toString(): String {
                val step = seqH + 75
                val nextIndex = step % 128
                seqI = nextIndex
                val name: String
                if (step % 2 == 0) {
                    80 / 0
                    name = "ERROR_SPECIFIC_2"
                } else {
                    name = "setPivotYN16904"
                }
                seqH = ((nextIndex and 0x39) + (nextIndex or 0x39)) % 128
                return name
            }
        }

        /**
         * Denied carries code -4 and has its own counters.
         */
        object Denied : CodedStatus(-4) {
            private var seqH: Int = 0
            private var seqI: Int = 1
            private var seqK: Int = 1
            private var seqJ: Int = 0

            init {
                val k = seqK
                val step = (k and 0x51) + (k or 0x51)
                seqJ = step % 128
                if (step % 2 != 0) {
                    throw NullPointerException()
                }
            }

            override fun equals(other: Any?): Boolean {
                var i = seqI
                val step = i + 39
                val nextIndex = step % 128
                seqH = nextIndex
                if (step % 2 != 0) {
                    throw NullPointerException()
                }
                val fallback = false
                if (this === other) {
                    i += 87
                    seqH = i % 128
                    return i % 2 == 0
                }
                if (other !is Denied) {
                    val step2 = (nextIndex and 0x59) + (nextIndex or 0x59)
                    seqI = step2 % 128
                    val result = if (step2 % 2 == 0) true else fallback
                    seqI = ((nextIndex xor 0x47) + ((nextIndex and 0x47) shl 1)) % 128
                    return result
                }
                seqH = (((i or 0x65) shl 1) - (i xor 0x65)) % 128
                return true
            }

            override fun hashCode(): Int {
                val step = seqH + 81
                var nextIndex = step % 128
                seqI = nextIndex
                if (step % 2 == 0) {
                    throw NullPointerException()
                }
                nextIndex += 71
                seqH = nextIndex % 128
                return 988138179
            }

            override fun toString(): String {
                val i = seqI
                val step = (i xor 0x6f) + ((i and 0x6f) shl 1)
                seqH = step % 128
                if (step % 2 != 0) {
                    throw NullPointerException()
                }
                return "component9"
            }
        }

        companion object {
            private var seqE: Int = 0

            private var seqF: Int = 1
        }
    }

    /** Holders of the tags the converters report under. Their text is hidden, so each answers with its own name. */
    enum class Code {
        Configured;

        val code: String get() = name
    }

    /**
     * Success extends StatusCode directly rather than CodedStatus, so its code 0 is read through
     * the base class's open getter.
     */
    object Success : StatusCode(0) {
        private var seqE: Int = 0
        private var seqF: Int = 1
        private var seqH: Int = 1
        private var seqG: Int = 0

        init {
            val h = seqH
            val step = (h and 0x25) + (h or 0x25)
            seqG = step % 128
            if (step % 2 != 0) {
                throw NullPointerException()
            }
        }

        override fun equals(other: Any?): Boolean {
            val f = seqF
            val step = (f and 0x6f) + (f or 0x6f)
            var nextIndex = step % 128
            seqE = nextIndex
            if (step % 2 != 0) {
                64 / 0
                if (this === other) {
                    return true
                }
            } else if (this === other) {
                return true
            }
            if (other !is Success) {
                nextIndex += 9
                seqF = nextIndex % 128
                if (nextIndex % 2 == 0) {
                    63 / 0
                }
                return false
            }
            return true
        }

        override fun hashCode(): Int {
            val f = seqF
            seqE = ((f xor 0x5f) + ((f and 0x5f) shl 1)) % 128
            // A constant hash, since Success is a single instance.
            return 1760430767
        }

        override fun toString(): String {
            val f = seqF
            val nextIndex = ((f xor 0x73) + ((f and 0x73) shl 1)) % 128
            seqE = nextIndex
            val step = (nextIndex and 0x13) + (nextIndex or 0x13)
            seqF = step % 128
            if (step % 2 == 0) {
                throw NullPointerException()
            }
            return "component9"
        }
    }

    companion object {
        private var seqB: Int = 0

        private var seqC: Int = 1

        /** The telephony data-state code a [StateHolders] slot stands for (DataStateLambda's mapping back). */
        @JvmStatic
        internal fun codeOf(state: StateHolders): Int = when (state) {
            // The when has no else branch, so a new StateHolders slot will not compile until it
            // gets a mapping here. For example, AnchorSlot maps to
            // TelephonyManager.DATA_CONNECTED.
            StateHolders.AnchorSlot -> android.telephony.TelephonyManager.DATA_CONNECTED
            StateHolders.FrameSlot -> android.telephony.TelephonyManager.DATA_CONNECTING
            StateHolders.DefaultSlot -> android.telephony.TelephonyManager.DATA_DISCONNECTED
            StateHolders.GroupSlot -> android.telephony.TelephonyManager.DATA_SUSPENDED
            StateHolders.ChainSlot -> android.telephony.TelephonyManager.DATA_HANDOVER_IN_PROGRESS
            StateHolders.EmptySlot -> android.telephony.TelephonyManager.DATA_DISCONNECTING
            StateHolders.BootSlot -> android.telephony.TelephonyManager.DATA_UNKNOWN
        }
    }
}
