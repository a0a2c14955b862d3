/*
 * Decodes strings at runtime from two static tables and uses them as names for reflective calls
 * that store a long in LongCache. decodeString turns a run of the byte table into an ISO-8859-1
 * string. decryptString slices the char table, passes each char through reflectively resolved
 * transforms, then rotates, reverses and shifts the slice. recordLong and recordLongUnmasked join
 * two halves into one long, box it through a named static Long method and put it into LongCache's
 * map under a decoded key.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.graphics.ImageFormat
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.ViewConfiguration
import java.lang.reflect.Method

internal class ReflectiveDecoder {

    companion object {
        /**
         * Source chars for decryptString; each call remaps a copy, so this array itself is left
         * unchanged.
         */
        private var charTable: CharArray? = null
        private var byteTable: ByteArray? = null
        private var offset: Int = 0

        init {
            initByteTable()
            initCharTable()
        }

        /**
         * Builds count*2+1 bytes: the first is 116 - 2*skip, and each next one is the running
         * value minus the next table byte, read from index 4 - 3*start onward. For example, count
         * 2 gives a 5-byte string and reads indices 4 - 3*start through 7 - 3*start.
         */
        @JvmStatic
        private fun decodeString(count: Int, start: Int, skip: Short): String {
            val table = byteTable
            var index = 3 - start * 3
            val last = count * 2
            var u = 116 - skip * 2
            val bs = ByteArray(last + 1)
            var position = 0
            // With a null table the start value becomes last - u; a count of 0 returns the single
            // starting byte without reading the table.
            if (table == null) {
                u = -u + last
            }
            while (true) {
                // toByte keeps the low 8 bits and ISO-8859-1 maps each byte to the char of the
                // same unsigned value, so a running value of 300 emits char 44.
                bs[position] = u.toByte()
                if (position == last) {
                    return String(bs, Charsets.ISO_8859_1)
                }
                index++
                val b = table!![index]
                position++
                u = -b + u
            }
        }

        /**
         * Each step works on the previous result, in order: remap the char table, copy the slice,
         * pairwise decode under the mask, rotate, reverse, subtract the key, then store the string
         * in out[0].
         */
        @JvmStatic
        private fun decryptString(
            // mask; a byte of 1 selects the first of the two per-char transforms
            maskText: String?,
            // parameters, params[0] - offset into the char table, params[1] = length, params[2] = value subtracted from each char, params[3] = rotation
            params: IntArray,
            // should use reverse
            reverse: Boolean,
            // array to hold result
            out: Array<Any?>
        ) {
            // ISO-8859-1 gives one byte per char, so mask[i] lines up with slice position i; a
            // null mask skips the pairwise step.
            val mask: ByteArray? = maskText?.toByteArray(Charsets.ISO_8859_1)

            // The loop index lives in this object because a reflective call advances it; the loop
            // reads holder.value and stops once it reaches length.
            val holder = IndexHolder()
            val start = params[0]
            val length = params[1]
            val key = params[2]
            val rotation = params[3]
            val intType = Int::class.javaPrimitiveType!!

            var table = charTable
            if (table != null) {
                val mapped = CharArray(table.size)
                for (i in table.indices) {
                    val ch = table[i]
                    mapped[i] = try {
                        // On a null lookup the method is resolved through ReflectionCache.load
                        // with a decoded name and one int parameter; it is invoked statically and
                        // must return a Char.
                        var method = ReflectionCache.lookup(519724854)
                        if (method == null) {
                            val first = (TextUtils.getOffsetBefore("", 0) + 10056).toChar()
                            val second = android.os.Process.getElapsedCpuTime().compareTo(0L) + 1732
                            val third = (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 52
                            // The same seed feeds all three decodeString arguments, with skip
                            // taken as seed+1 wrapped to a byte, so a seed of 127 gives skip -128.
                            val seed = byteTable!![1]
                            method = ReflectionCache.load(
                                first,
                                second,
                                third,
                                1244290184,
                                false,
                                decodeString(seed.toInt(), seed.toInt(), (seed + 1).toByte().toShort()),
                                arrayOf<Class<*>>(intType)
                            )
                        }
                        (method as Method).invoke(null, ch.code) as Char
                    } catch (t: Throwable) {
                        // Method.invoke wraps a callee's exception in InvocationTargetException,
                        // so rethrowing the cause surfaces the original error.
                        throw t.cause ?: t
                    }
                }
                table = mapped
            }

            var data = CharArray(length)
            // Takes chars start until start+length from the remapped table; start+length must not
            // exceed its size, or arraycopy throws IndexOutOfBoundsException.
            System.arraycopy(table, start, data, 0, length)

            if (mask != null) {
                val decoded = CharArray(length)
                holder.value = 0
                // Each char is decoded together with the previously decoded one, starting from
                // char 0, so positions must be decoded in order.
                var previous = '\u0000'
                while (true) {
                    val index = holder.value
                    if (index >= length) {
                        data = decoded
                        break
                    }
                    // Mask byte 1 picks one two-int transform and any other byte value picks the
                    // other; both receive the current and previous char codes.
                    if (mask[index].toInt() == 1) {
                        val current = data[index]
                        decoded[index] = try {
                            var method = ReflectionCache.lookup(508589942)
                            if (method == null) {
                                method = ReflectionCache.load(
                                    (SystemClock.currentThreadTimeMillis().compareTo(-1L) - 1).toChar(),
                                    -1 - ImageFormat.getBitsPerPixel(0),
                                    TextUtils.getOffsetBefore("", 0) + 52,
                                    1249932488,
                                    false,
                                    "",
                                    arrayOf<Class<*>>(intType, intType)
                                )
                            }
                            (method as Method).invoke(null, current.code, previous.code) as Char
                        } catch (t: Throwable) {
                            throw t.cause ?: t
                        }
                    } else {
                        val current = data[index]
                        decoded[index] = try {
                            var method = ReflectionCache.lookup(58289106)
                            if (method == null) {
                                method = ReflectionCache.load(
                                    (ViewConfiguration.getTouchSlop() shr 8).toChar(),
                                    (android.os.Process.myTid() shr 22) + 3174,
                                    52 - (ViewConfiguration.getScrollDefaultDelay() shr 16),
                                    1470720108,
                                    false,
                                    "",
                                    arrayOf<Class<*>>(intType, intType)
                                )
                            }
                            (method as Method).invoke(null, current.code, previous.code) as Char
                        } catch (t: Throwable) {
                            throw t.cause ?: t
                        }
                    }
                    previous = decoded[holder.value]
                    // advances the holder's index
                    try {
                        var method = ReflectionCache.lookup(1157244180)
                        if (method == null) {
                            val first = (1 - ViewConfiguration.getZoomControlsTimeout().compareTo(0L)).toChar()
                            val second = 2296 - AndroidCharacter.getMirror('0').code
                            val third = 51 - TextUtils.getOffsetAfter("", 0)
                            // Same seed as in the table remap, but skip is the seed itself, so the
                            // two decoded names start 2 apart in their first byte.
                            val seed = byteTable!![1]
                            method = ReflectionCache.load(
                                first,
                                second,
                                third,
                                271197866,
                                false,
                                decodeString(seed.toInt(), seed.toInt(), seed.toShort()),
                                arrayOf<Class<*>>(Any::class.java, Any::class.java)
                            )
                        }
                        (method as Method).invoke(null, holder, holder)
                    } catch (t: Throwable) {
                        throw t.cause ?: t
                    }
                }
            }

            // Rotates left by rotation: with length 5 and rotation 2, abcde becomes cdeab; a
            // rotation above length makes the copies throw.
            if (rotation > 0) {
                val copy = CharArray(length)
                System.arraycopy(data, 0, copy, 0, length)
                System.arraycopy(
                    copy,
                    0,
                    data,
                    length - rotation,
                    rotation
                )
                System.arraycopy(
                    copy,
                    rotation,
                    data,
                    0,
                    length - rotation
                )
            }

            // Reverse runs after rotation, so abcde with rotation 2 ends as baedc.
            if (reverse) {
                val result = CharArray(length)
                for (i in 0 until length) {
                    result[i] = data[(length - i) - 1]
                }
                data = result
            }

            // Each char code drops by the key, so d (100) with key 3 becomes a (97); a key of 0 or
            // less leaves the chars as they are.
            if (key > 0) {
                for (i in 0 until length) {
                    data[i] = (data[i].code - params[2]).toChar()
                }
            }
            out[0] = String(data)
        }

        @JvmStatic
        fun initByteTable() {
            byteTable = byteArrayOf()
            offset = 86
        }

        // Stores a long built from two halves in LongCache under a decoded key.
        @JvmStatic
        private fun recordLong(low: Long, high: Long) {
            // The high half moves to bits 32-63 and xor merges the low half, so low 5 and high 1
            // give 4294967301; a negative low also flips the upper bits.
            val combined = low xor (high shl 32)
            val boxed = try {
                val nameOut = arrayOfNulls<Any>(1)
                decryptString("", intArrayOf(), true, nameOut)
                val name = nameOut[0] as String
                val method = Long::class.javaObjectType.getMethod(name, Long::class.javaPrimitiveType)
                method.isAccessible = true
                // A null receiver makes this a static call on java.lang.Long with one primitive
                // long argument; its return value is what goes into the map.
                method.invoke(null, combined)
            } catch (t: Throwable) {
                throw t.cause ?: t
            }
            val cacheInstance = LongCache::class.java.getField("INSTANCE").get(null)
            val cacheMap = try {
                val method = LongCache::class.java.getMethod("")
                method.isAccessible = true
                method.invoke(cacheInstance)
            } catch (t: Throwable) {
                throw t.cause ?: t
            }
            val keyOut = arrayOfNulls<Any>(1)
            // The key is decoded without reversal, unlike the method names around it.
            decryptString("", intArrayOf(), false, keyOut)
            val key = keyOut[0] as String
            try {
                val putOut = arrayOfNulls<Any>(1)
                decryptString("", intArrayOf(), true, putOut)
                val putName = putOut[0] as String
                // put is found on the Map interface and invoked on the ConcurrentHashMap, which
                // replaces any earlier value for the key and throws NullPointerException on a null
                // key or value.
                val method = Map::class.java.getMethod(putName, Any::class.java, Any::class.java)
                method.isAccessible = true
                method.invoke(cacheMap, key, boxed)
            } catch (t: Throwable) {
                throw t.cause ?: t
            }
        }

        @JvmStatic
        fun initCharTable() {
            charTable = charArrayOf()
        }

        // Same as recordLong, but the key is decoded without a mask and reversed.
        @JvmStatic
        private fun recordLongUnmasked(low: Long, high: Long) {
            val combined = low xor (high shl 32)
            val boxed = try {
                val nameOut = arrayOfNulls<Any>(1)
                decryptString("", intArrayOf(), true, nameOut)
                val name = nameOut[0] as String
                val method = Long::class.javaObjectType.getMethod(name, Long::class.javaPrimitiveType)
                method.isAccessible = true
                method.invoke(null, combined)
            } catch (t: Throwable) {
                throw t.cause ?: t
            }
            val cacheInstance = LongCache::class.java.getField("INSTANCE").get(null)
            val cacheMap = try {
                val method = LongCache::class.java.getMethod("")
                method.isAccessible = true
                method.invoke(cacheInstance)
            } catch (t: Throwable) {
                throw t.cause ?: t
            }
            val keyOut = arrayOfNulls<Any>(1)
            // A null mask skips the pairwise decode, so only rotation, reverse and key subtraction
            // shape this key.
            decryptString(null, intArrayOf(), true, keyOut)
            val key = keyOut[0] as String
            try {
                val putOut = arrayOfNulls<Any>(1)
                decryptString("", intArrayOf(), true, putOut)
                val putName = putOut[0] as String
                val method = Map::class.java.getMethod(putName, Any::class.java, Any::class.java)
                method.isAccessible = true
                method.invoke(cacheMap, key, boxed)
            } catch (t: Throwable) {
                throw t.cause ?: t
            }
        }
    }
}
