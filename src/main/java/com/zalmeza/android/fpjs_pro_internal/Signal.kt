/*
 * Models one named measurement that is either a success with a value or a failure with a coded
 * status, and serializes it as JSON through toJson. The sealed base class stores the name, the
 * status and the value (wrapped for JSON when the signal is built); SignalSuccess and
 * SignalFailure override the accessors, equality, hashing and text form. Several overrides route
 * through a companion dispatch that computes a selector from its integer arguments and calls one
 * private helper with the signal packed into an array. Each companion keeps static counters that
 * getters and helpers rewrite, so even plain reads change state shared across all instances.
 */
package com.zalmeza.android.fpjs_pro_internal

import org.json.JSONObject

/**
 * The private constructor means the only subclasses are the two nested classes, so a when over
 * Signal can be exhaustive.
 */
sealed class Signal<T> private constructor(name: String, value: T, status: StatusCode) {

    open val name: String = name
        get() {
            val step = baseFlow + 51
            // Taking the remainder modulo 128 keeps the counters in 0..127; for example, baseFlow
            // 0 gives step 51 and baseGuard 51.
            val next = step % 128
            baseGuard = next
            if (step % 2 == 0) {
                throw NullPointerException()
            }
            val result = field
            // Continuing the trace from baseFlow 0, baseFlow becomes (51 + 59) % 128 = 110, which
            // the next getter call starts from.
            baseFlow = (next + 59) % 128
            return result
        }

    /**
     * Every getter call rewrites both base counters before returning the stored status.
     */
    open val status: StatusCode = status
        get() {
            val next = (baseGuard + 41) % 128
            baseFlow = next
            val result = field
            baseGuard = (next + 65) % 128
            return result
        }

    /**
     * Computed once when the signal is built; a value that JSONObject.wrap cannot convert becomes
     * JSONObject.NULL, so the stored value is never a Kotlin null.
     */
    private val wrappedValue: Any = JSONObject.wrap(value) ?: JSONObject.NULL

    fun toJson(): JSONObject {
        // status is read through its open getter, so for a SignalFailure the code comes from the
        // overridden getter and its dispatch call, not from the base field.
        val json = JSONObject(mapOf(
            StringTable.StatusCodeKey.component9() to status.code,
            StringTable.ValueKey.component9() to wrappedValue
        ))
        val step = baseFlow + 91
        baseGuard = step % 128
        if (step % 2 == 0) {
            throw NullPointerException()
        }
        return json
    }

    companion object {
        // Control-flow counters.
        private var baseFlow = 0
        private var baseGuard = 1
    }

    /**
     * Always reports StatusCode.Success and keeps its own copies of the name and value so the
     * overrides can read them.
     */
    class SignalSuccess(private val successName: String, private val value: Any?) :
        Signal<Any?>(successName, value, StatusCode.Success) {

        override val name: String
            get() {
                // The signal passes itself as the only element of args, and the helper that
                // dispatch selects casts args[0] back to SignalSuccess.
                val args = arrayOf<Any?>(this)
                val first = DispatchSeed.component9()
                val second = DispatchSeed.component9()
                return dispatch(DispatchSeed.component9(), args, DispatchSeed.component9(), first, -1668444126, second,
                    1668444127) as String
            }

        override fun equals(other: Any?): Boolean {
            val start = (successGuard + 87) % 128
            successFlow = start
            // Equality compares successName first and then the value, so two signals with the same
            // name but different values are unequal.
            if (this === other) {
                val step = start + 115
                successGuard = step % 128
                return step % 2 != 0
            }
            if (other !is SignalSuccess) {
                return false
            }
            if (successName != other.successName) {
                successFlow = (successGuard + 121) % 128
                return false
            }
            // Uses Kotlin structural equality, which is null-safe: two null values compare equal.
            if (value != other.value) {
                val next = (successFlow + 59) % 128
                successGuard = next
                val step = next + 35
                successFlow = step % 128
                if (step % 2 != 0) {
                    throw NullPointerException()
                }
                return false
            }
            return true
        }

        override fun hashCode(): Int {
            successFlow = (successGuard + 39) % 128
            // The result is 31 times the name hash plus the value hash, with 0 for a null value;
            // for example, a name hash of 2 and a null value give 62.
            val nameHash = successName.hashCode() * 31
            val valueHash: Int
            if (value == null) {
                successGuard = (successFlow + 113) % 128
                valueHash = 0
            } else {
                valueHash = value.hashCode()
                successFlow = (successGuard + 7) % 128
            }
            val result = nameHash + valueHash
            successGuard = (successFlow + 77) % 128
            return result
        }

        override fun toString(): String {
            // As in the name getter, the signal is passed in args, and the string comes from
            // whichever helper dispatch selects.
            val args = arrayOf<Any?>(this)
            val first = DispatchSeed.component9()
            val second = DispatchSeed.component9()
            return dispatch(DispatchSeed.component9(), args, DispatchSeed.component9(), first, -1592296270, second,
                1592296270) as String
        }

        companion object {
            // Control-flow counters.
            private var successFlow = 0
            private var successGuard = 1

            /**
             * Expects args[0] to be a SignalSuccess; any other element throws ClassCastException.
             */
            private fun nameOf(args: Array<Any?>): Any {
                val signal = args[0] as SignalSuccess
                val start = successGuard
                val step = start + 87
                successFlow = step % 128
                val odd = step % 2
                val name = signal.successName
                if (odd != 0) {
                    throw ArithmeticException("/ by zero")
                }
                successFlow = (start + 115) % 128
                return name
            }

            private fun describe(args: Array<Any?>): Any {
                val signal = args[0] as SignalSuccess
                successFlow = (successGuard + 101) % 128
                // The text reads the private fields directly rather than the overridden getters,
                // so building it does not go back through dispatch.
                val text = "SignalSuccess(name=${signal.successName}, value=${signal.value})"
                val step = successFlow + 37
                successGuard = step % 128
                if (step % 2 == 0) {
                    throw NullPointerException()
                }
                return text
            }

            // Selects the implementation from the key and offset arguments.
            @JvmStatic
            fun dispatch(seed: Int, args: Array<Any?>, salt: Int, mask: Int, key: Int, pad: Int, offset: Int): Any {
                // Every product and sum below uses 32-bit Int arithmetic, which wraps silently on
                // overflow; a selector of 1 runs nameOf, and any other value runs describe.
                val notOffset = offset.inv()
                val offsetOnly = (notOffset or key).inv()
                val notKey = key.inv()
                val maskOnly = (mask.inv() or key).inv()
                val combined = (notKey or offset).inv() or maskOnly
                val mixed = maskOnly or (notOffset or notKey).inv()
                val sum = key + offset + pad + -1232316077 * seed + -263306238 * salt
                val sumSquared = sum * sum
                val inner = key * -2046307327 - 1888090795 + offset * -2046308995 + offsetOnly * 1112 + combined * -556 +
                    mixed * 556 + pad * -2046307883 + seed * 1526207759 + salt * -1095616598 +
                    sumSquared * 1719271424
                val selector = -69115011 * key - 1785593856 + 933837065 * offset + 763021048 * offsetOnly +
                    1765973124 * combined + -1765973124 * mixed + 1696858112 * pad + 1319895040 * seed +
                    1514668032 * salt + 1334968320 * sumSquared + inner * inner * 2111700992
                if (selector != 1) {
                    return describe(args)
                }
                return nameOf(args)
            }
        }
    }

    /**
     * Holds a CodedStatus and no success value of its own; the factories build it with a null
     * value.
     */
    class SignalFailure(
        private val failureName: String, private val value: Any?, private val failureStatus: StatusCode.CodedStatus,
    ) : Signal<Any?>(failureName, value, failureStatus) {

        override val name: String
            get() {
                val step = failureGuard + 53
                failureFlow = step % 128
                if (step % 2 != 0) {
                    throw NullPointerException()
                }
                return failureName
            }

        /**
         * Narrows the status type to StatusCode.CodedStatus; the result of dispatch is cast to
         * that type, so the helper it selects must return one.
         */
        override val status: StatusCode.CodedStatus
            get() {
                val step = failureFlow + 37
                failureGuard = step % 128
                val branch = step % 2
                val args = arrayOf<Any?>(this)
                // Each getTotalMemory call advances TechnologyReader.callCount, so one read of
                // this getter moves that shared counter forward four times.
                val first = TechnologyReader.getTotalMemory()
                val second = TechnologyReader.getTotalMemory()
                val third = TechnologyReader.getTotalMemory()
                val fourth = TechnologyReader.getTotalMemory()
                if (branch == 0) {
                    dispatch(second, third, 646761387, first, fourth, args, -646761387) as StatusCode.CodedStatus
                    throw NullPointerException()
                }
                val codedStatus =
                    dispatch(second, third, 646761387, first, fourth, args, -646761387) as StatusCode.CodedStatus
                failureFlow = (failureGuard + 75) % 128
                return codedStatus
            }

        override fun equals(other: Any?): Boolean {
            // Both signals go into args, because the equality helper reads the receiver from
            // args[0] and the other object from args[1].
            val args = arrayOf<Any?>(this, other)
            val first = TechnologyReader.getTotalMemory()
            // The dispatch result is cast to Boolean, so the selected helper must return one.
            return dispatch(TechnologyReader.getTotalMemory(), TechnologyReader.getTotalMemory(), 1532771496, first,
                TechnologyReader.getTotalMemory(), args, -1532771494) as Boolean
        }

        override fun hashCode(): Int {
            val args = arrayOf<Any?>(this)
            val first = TechnologyReader.getTotalMemory()
            // The dispatch result is cast to Int, so the selected helper must return one.
            return dispatch(TechnologyReader.getTotalMemory(), TechnologyReader.getTotalMemory(), 1319168479, first,
                TechnologyReader.getTotalMemory(), args, -1319168478) as Int
        }

        override fun toString(): String {
            failureFlow = (failureGuard + 13) % 128
            // Prints the stored failureStatus field directly under the label s, without going
            // through the status getter.
            val text = "SignalFailure(name=$failureName, value=$value, s=$failureStatus)"
            failureGuard = (failureFlow + 37) % 128
            return text
        }

        companion object {
            // Control-flow counters.
            private var failureFlow = 0
            private var failureGuard = 1

            /**
             * Compares the name, the value and the coded status in that order, and returns false
             * at the first field that differs.
             */
            private fun equalsOf(args: Array<Any?>): Any {
                val signal = args[0] as SignalFailure
                val other = args[1]
                val start = (failureGuard + 51) % 128
                failureFlow = start
                if (signal === other) {
                    val step = start + 49
                    failureGuard = step % 128
                    return step % 2 != 0
                }
                if (other !is SignalFailure) {
                    val step = start + 39
                    failureGuard = step % 128
                    val result = step % 2 == 0
                    failureFlow = (failureGuard + 79) % 128
                    return result
                }
                if (signal.failureName != other.failureName) {
                    failureFlow = (failureGuard + 81) % 128
                    return false
                }
                if (signal.value != other.value) {
                    val step = failureGuard + 91
                    failureFlow = step % 128
                    return step % 2 != 0
                }
                if (signal.failureStatus != other.failureStatus) {
                    failureFlow = (failureGuard + 103) % 128
                    return false
                }
                val step = failureFlow + 35
                failureGuard = step % 128
                if (step % 2 == 0) {
                    throw ArithmeticException("/ by zero")
                }
                return true
            }

            /**
             * Reads failureStatus straight from the field, so it never calls the overridden status
             * getter.
             */
            private fun statusOf(args: Array<Any?>): Any {
                val signal = args[0] as SignalFailure
                val step = failureGuard + 77
                failureFlow = step % 128
                val odd = step % 2
                val codedStatus = signal.failureStatus
                if (odd != 0) {
                    throw NullPointerException()
                }
                return codedStatus
            }

            /**
             * Combines the name hash, the value hash (0 when the value is null) and the status
             * hash, weighting the earlier parts by 31.
             */
            private fun hashCodeOf(args: Array<Any?>): Any {
                val signal = args[0] as SignalFailure
                val step = failureFlow + 111
                failureGuard = step % 128
                val nameHash = signal.failureName.hashCode()
                val scaled = if (step % 2 == 0) nameHash % 80 else nameHash * 31
                var valueHash = 0
                if (signal.value != null) {
                    valueHash = signal.value.hashCode()
                    failureGuard = (failureFlow + 53) % 128
                } else {
                    failureGuard = (failureFlow + 41) % 128
                }
                val result = (scaled + valueHash) * 31 + signal.failureStatus.hashCode()
                val lastStep = failureFlow + 121
                failureGuard = lastStep % 128
                if (lastStep % 2 == 0) {
                    throw NullPointerException()
                }
                return result
            }

            // Selects the implementation from the key and offset arguments.
            @JvmStatic
            fun dispatch(seed: Int, salt: Int, key: Int, mask: Int, pad: Int, args: Array<Any?>, offset: Int): Any {
                // As in SignalSuccess.dispatch, everything wraps in Int arithmetic; a selector of
                // 1 runs hashCodeOf, 2 runs equalsOf, and any other value runs statusOf.
                val offsetOnly = (offset.inv() or key).inv()
                val maskOnly = (mask.inv() or key).inv()
                val combined = offsetOnly or maskOnly
                val mixed = maskOnly or ((key.inv() or offset).inv() or offsetOnly)
                val sum = key + offset + seed + -1814252664 * salt + 2073254503 * pad
                val sumSquared = sum * sum
                val inner = key * -1919122223 + 1408767311 + offset * -1919121035 + combined * -594 +
                    offsetOnly * -594 + mixed * 594 + seed * -1919121629 + salt * -390511720 + pad * 1804971285 +
                    sumSquared * 255066112
                val selector = -223937157 * key + 1943797760 + 1745420935 * offset + combined * 1162804602 +
                    1162804602 * offsetOnly + -1162804602 * mixed + -1386741760 * seed + -1631584256 * salt +
                    -1368915968 * pad + -1053032448 * sumSquared + inner * inner * 379846656
                if (selector != 1) {
                    if (selector != 2) {
                        return statusOf(args)
                    }
                    return equalsOf(args)
                }
                return hashCodeOf(args)
            }
        }
    }
}
