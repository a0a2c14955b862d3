/*
 * Builds strings from packed key bytes and runs a per-character transform whose steps are Methods
 * obtained from ReflectionCache and invoked reflectively. decodeString and decodeStringInto each
 * build bytes as a running sum over keyBytes or byteKeys. Because of that, initKeyBytes or
 * initByteKeys has to run before them. invokeDecodedMethods uses decodeString for the names of the
 * methods it resolves. It reads characters from charTable, feeds each one with seedValue and the
 * caller's key through two reflective calls, and returns the collected characters as a new string
 * in result[0]. A failing reflective call is rethrown as its cause when it has one.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.graphics.Color
import android.graphics.ImageFormat
import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import java.lang.reflect.Method

// String decoding helpers and the reflective invocation loop of the EnvironmentProbe object.
object EnvironmentProbe {

    /**
     * Key bytes read by decodeStringInto. They stay null until initByteKeys runs.
     */
    private var byteKeys: ByteArray? = null
    private var baseOffset: Int = 0
    /**
     * Key bytes read by decodeString. Element 3 also supplies the index, count and shift used to
     * decode every method name in invokeDecodedMethods, so the array needs at least four entries.
     */
    private var keyBytes: ByteArray? = null
    private var initialOffset: Int = 0

    // Counters stepped along the control flow.
    private var flowState: Int = 0
    private var flowSeed: Int = 0
    private var auxFlowState: Int = 0
    private var auxFlowSeed: Int = 0

    /**
     * Source characters for invokeDecodedMethods, indexed by offset and position. It must be set
     * before that method runs.
     */
    private var charTable: CharArray? = null
    /**
     * Passed unchanged as the third argument of the per-character transform call.
     */
    private var seedValue: Long = 0L

    /**
     * Decodes count * 3 + 1 bytes. The first byte is 109 - shift, and each later byte adds the
     * next key byte to the previous value, with the sum cut to a byte. For example, shift 9 and
     * count 1 give four bytes: 100, then 100 plus each of the next three keys in turn.
     */
    private fun decodeString(index: Int, count: Int, shift: Short): String {
        // Each index step skips four key bytes, and the first key read sits at index * 4 + 4.
        var pos = index * 4 + 4
        var value = 109 - shift
        val keys = keyBytes
        val total = count * 3
        val out = ByteArray(total + 1)
        var k: Int
        if (keys == null) {
            k = 0
            value = pos + total
            pos++
        } else {
            k = 0
        }
        // The byte is stored before the k == total check, so the output holds exactly total + 1
        // bytes, including the starting value.
        while (true) {
            out[k] = value.toByte()
            if (k == total) {
                // The hi-byte String constructor with 0 maps each byte to the char 0 to 255 with
                // the same unsigned value, so no charset is involved.
                return java.lang.String(out, 0).toString()
            }
            k++
            value += keys!![pos]
            pos++
        }
    }

    /**
     * Computes length characters in two passes and stores them in result[0] as a String. The first
     * pass fills longs through the char-lookup and transform calls. The second pass narrows each
     * long to a char. Both passes advance only through the reflective call on pivotCursor, because
     * nothing else here changes pivotCursor.index.
     */
    private fun invokeDecodedMethods(length: Int, key: Char, offset: Int, result: Array<Any?>) {
        try {
            // Holds the loop position. It is read back after each advance call, so that call
            // decides how far each pass moves.
            val pivotCursor = PivotCursor()
            val longs = LongArray(length)
            pivotCursor.index = 0
            flowState = (flowSeed + 81) % 128
            var error: Throwable? = null
            // Each pass of this loop handles one position. It ends through continue@outer after a
            // successful advance, or through break with error set.
            outer@ while (true) {
                val idx = pivotCursor.index
                // Once every position is filled, the second pass converts the stored longs into
                // characters.
                if (idx >= length) {
                    val chars = CharArray(length)
                    pivotCursor.index = 0
                    while (true) {
                        val idx2 = pivotCursor.index
                        if (idx2 >= length) {
                            // The second pass reached length without errors. This is the only
                            // normal return.
                            result[0] = String(chars)
                            return
                        }
                        flowState = (flowSeed + 25) % 128
                        chars[idx2] = longs[idx2].toInt().toChar()
                        try {
                            val os1 = arrayOf<Any?>(pivotCursor, pivotCursor)
                            // Resolves the same two-argument advance method as the first pass.
                            // findMethod is called, with a decoded name, only when lookup returns
                            // null.
                            var o: Any? = ReflectionCache.lookup(-1006519338)
                            if (o == null) {
                                val c1 = (Color.rgb(0, 0, 0) + 16789687).toChar()
                                val i2 = (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 621
                                val i3 = 51 - android.os.Process.getGidForName("")
                                val b1 = (keyBytes!![3] - 1).toByte()
                                val b2 = b1
                                o = ReflectionCache.findMethod(c1, i2, i3, -1865303960, false, decodeString(b1.toInt(), b2.toInt(), (b2 + 2).toByte().toShort()), arrayOf<Class<*>>(Any::class.java, Any::class.java))
                            }
                            (o as Method).invoke(null, *os1)
                        } catch (t: Throwable) {
                            error = t
                            break
                        }
                    }
                    break
                }
                // The branch below depends on the parity of flowSeed + 79. For example, flowSeed 0
                // gives 79, which is odd, so the shifted index is used.
                val i2 = flowSeed + 79
                flowState = i2 % 128
                val i3 = i2 % 2
                val c1: Class<*> = java.lang.Long.TYPE
                val c2: Class<*> = Integer.TYPE
                if (i3 != 0) {
                    // Odd parity indexes charTable with offset ushr idx rather than offset + idx.
                    // With offset 8 and idx 2 that reads element 2 instead of element 10.
                    val c3 = charTable!![offset ushr idx]
                    val l: Long
                    try {
                        // The first call maps the character's code to a Long. Its method takes a
                        // single int parameter.
                        val os1 = arrayOf<Any?>(c3.code)
                        var o: Any? = ReflectionCache.lookup(195984234)
                        if (o == null) {
                            val c4 = (-1 - TextUtils.indexOf("", '0')).toChar()
                            val elapsedCpuTime = android.os.Process.getElapsedCpuTime()
                            val i4 = elapsedCpuTime.compareTo(0L) + 672
                            val currentThreadTimeMillis = SystemClock.currentThreadTimeMillis()
                            val i5 = currentThreadTimeMillis.compareTo(-1L) + 51
                            val b1 = keyBytes!![3]
                            val b2 = (b1 - 1).toByte()
                            o = ReflectionCache.findMethod(c4, i4, i5, 1602123988, false, decodeString(b2.toInt(), b2.toInt(), b1.toShort()), arrayOf<Class<*>>(c2))
                        }
                        // The cast to Long requires the resolved method to return a boxed long.
                        // Otherwise a ClassCastException is recorded as the error.
                        l = (o as Method).invoke(null, *os1) as Long
                        l.toLong()
                    } catch (t: Throwable) {
                        error = t
                        break
                    }
                    val l1 = idx.toLong()
                    val b1 = seedValue
                    val longValue: Long
                    try {
                        // Arguments follow the declared parameter order long, long, long, int: the
                        // looked-up value, the position, seedValue and the key's code.
                        val os1 = arrayOfNulls<Any?>(4)
                        os1[3] = key.code
                        os1[2] = b1
                        os1[1] = l1
                        os1[0] = l
                        var o: Any? = ReflectionCache.lookup(2097164174)
                        if (o == null) {
                            val c4 = (ViewConfiguration.getKeyRepeatTimeout() shr 16).toChar()
                            val i4 = (ViewConfiguration.getTapTimeout() shr 16) + 2248
                            val i5 = 50 - ExpandableListView.getPackedPositionChild(0L)
                            val b2 = (keyBytes!![3] - 1).toByte()
                            val b3 = b2
                            o = ReflectionCache.findMethod(c4, i4, i5, 701508656, false, decodeString(b2.toInt(), b3.toInt(), b3.toShort()), arrayOf<Class<*>>(c1, c1, c1, c2))
                        }
                        longValue = (o as Method).invoke(null, *os1) as Long
                    } catch (t: Throwable) {
                        error = t
                        break
                    }
                    // The first pass stores the transform result at the current position. The
                    // second pass later narrows it to a char, so only the low 16 bits survive.
                    longs[idx] = longValue
                    try {
                        val os1 = arrayOf<Any?>(pivotCursor, pivotCursor)
                        var o: Any? = ReflectionCache.lookup(-1006519338)
                        if (o == null) {
                            val c4 = (12471 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24)).toChar()
                            val i4 = (ViewConfiguration.getScrollDefaultDelay() shr 16) + 621
                            val i5 = ImageFormat.getBitsPerPixel(0) + 53
                            val b2 = (keyBytes!![3] - 1).toByte()
                            val b3 = b2
                            o = ReflectionCache.findMethod(c4, i4, i5, -1865303960, false, decodeString(b2.toInt(), b3.toInt(), (b3 + 2).toByte().toShort()), arrayOf<Class<*>>(Any::class.java, Any::class.java))
                        }
                        (o as Method).invoke(null, *os1)
                        // The index is re-read from pivotCursor at the top of the loop. Whatever
                        // the advance call left there becomes the next position.
                        continue@outer
                    } catch (t: Throwable) {
                        error = t
                    }
                } else {
                    // Even parity uses a plain offset: positions offset through offset + length -
                    // 1 of charTable must exist.
                    val c3 = charTable!![offset + idx]
                    val l: Long
                    try {
                        val os1 = arrayOf<Any?>(c3.code)
                        var o: Any? = ReflectionCache.lookup(195984234)
                        if (o == null) {
                            val c4 = TextUtils.getOffsetBefore("", 0).toChar()
                            val i4 = 672 - android.os.Process.getGidForName("")
                            val i5 = 52 - ((android.os.Process.getThreadPriority(0) + 20) shr 6)
                            val b1 = keyBytes!![3]
                            val b2 = (b1 - 1).toByte()
                            o = ReflectionCache.findMethod(c4, i4, i5, 1602123988, false, decodeString(b2.toInt(), b2.toInt(), b1.toShort()), arrayOf<Class<*>>(c2))
                        }
                        l = (o as Method).invoke(null, *os1) as Long
                        l.toLong()
                    } catch (t: Throwable) {
                        error = t
                        break
                    }
                    val l1 = idx.toLong()
                    val b1 = seedValue
                    val longValue: Long
                    try {
                        val os1 = arrayOfNulls<Any?>(4)
                        os1[3] = key.code
                        os1[2] = b1
                        os1[1] = l1
                        os1[0] = l
                        var o: Any? = ReflectionCache.lookup(2097164174)
                        if (o == null) {
                            val c4 = (ViewConfiguration.getMaximumDrawingCacheSize() shr 24).toChar()
                            val elapsedCpuTime = android.os.Process.getElapsedCpuTime()
                            val i4 = 2249 - elapsedCpuTime.compareTo(0L)
                            val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
                            val i5 = packedPositionForGroup.compareTo(0L) + 51
                            val b2 = (keyBytes!![3] - 1).toByte()
                            val b3 = b2
                            o = ReflectionCache.findMethod(c4, i4, i5, 701508656, false, decodeString(b2.toInt(), b3.toInt(), b3.toShort()), arrayOf<Class<*>>(c1, c1, c1, c2))
                        }
                        longValue = (o as Method).invoke(null, *os1) as Long
                    } catch (t: Throwable) {
                        error = t
                        break
                    }
                    longs[idx] = longValue
                    try {
                        val os1 = arrayOf<Any?>(pivotCursor, pivotCursor)
                        var o: Any? = ReflectionCache.lookup(-1006519338)
                        if (o == null) {
                            val c4 = (12470 - MotionEvent.axisFromString("")).toChar()
                            val i4 = 620 - KeyEvent.getModifierMetaStateMask().toByte()
                            val i5 = MotionEvent.axisFromString("") + 53
                            val b2 = (keyBytes!![3] - 1).toByte()
                            val b3 = b2
                            o = ReflectionCache.findMethod(c4, i4, i5, -1865303960, false, decodeString(b2.toInt(), b3.toInt(), (b3 + 2).toByte().toShort()), arrayOf<Class<*>>(Any::class.java, Any::class.java))
                        }
                        (o as Method).invoke(null, *os1)
                        continue@outer
                    } catch (t: Throwable) {
                        error = t
                    }
                }
                // This is reached only when the advance call threw.
                break
            }
            // Reflective failures usually arrive wrapped. The cause is thrown when present, so
            // callers see the underlying exception.
            val cause = error!!.cause
            if (cause != null) {
                throw cause
            }
            throw error
        } catch (undeclared: Throwable) {
            // Every Throwable, including the ones thrown just above, passes through rethrow. The
            // method therefore exits with the original throwable, unwrapped only once.
            throw rethrow<Throwable>(undeclared)
        }
    }

    /**
     * Works like decodeString over byteKeys, but writes its result into result[0] and adds 6 on
     * top of each key byte. For example, seed 0 starts at 99, and the next byte is 99 +
     * byteKeys[start + 5] + 6. A negative count makes the output array size negative.
     */
    private fun decodeStringInto(count: Byte, start: Int, seed: Short, result: Array<Any?>) {
        var pos = start + 4
        val keys = byteKeys
        val total = count * 3
        var value = 99 - seed
        val out = ByteArray(total + 1)
        var k: Int
        if (keys == null) {
            value = total + pos + 6
            k = 0
        } else {
            k = 0
        }
        // Unlike decodeString, pos is moved before the read. The first key used is therefore at
        // start + 5.
        while (true) {
            out[k] = value.toByte()
            if (k == total) {
                result[0] = java.lang.String(out, 0).toString()
                return
            }
            // Each key byte is read once, so byteKeys must hold at least start + 4 + count * 3 + 1
            // entries.
            pos++
            val next = keys!![pos]
            k++
            value = value + next + 6
        }
    }

    /**
     * Must run before decodeStringInto. Otherwise byteKeys stays null.
     */
    internal fun initByteKeys() {
        byteKeys = byteArrayOf(27, 8, 127, -85, 6, -5, 3)
        baseOffset = 145
    }

    /**
     * Must run before decodeString or invokeDecodedMethods, which both dereference keyBytes.
     */
    internal fun initKeyBytes() {
        keyBytes = byteArrayOf(51, 94, -43, 1)
        initialOffset = 32
    }

    /**
     * Declared to return RuntimeException so that callers can write throw rethrow(t) as a
     * statement, but it always throws the given throwable itself.
     */
    private fun <T : Throwable> rethrow(thrown: Throwable): RuntimeException = throw thrown

}
