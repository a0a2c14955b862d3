/*
 * Holds static helpers only, since the constructor is private. One is a uid read cached by call
 * count. The other fetches a string by invoking a cached reflective method with LocaleTagProvider
 * as its function argument. getReflectedString follows the same lookup-then-load steps as
 * AndroidIdReader2, but it treats the result as an Outcome and falls back to an empty string.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.os.Process
import android.text.TextUtils
import android.view.ViewConfiguration
import java.lang.reflect.Method

/**
 * Process uid and locale values, the latter read through a cached reflective call.
 */
class ProcessInfo2 private constructor() {

    companion object {
        @JvmField
        var uid = 0

        /**
         * uidCounter and uid are shared by all callers, and the counter alone decides when the uid
         * is read again.
         */
        @JvmField
        var uidCounter = 0

        // Reads the uid on the first call and then once every 9861492 calls
        @JvmStatic
        fun getUid(): Int {
            val count = uidCounter
            uidCounter = count + 1
            if (count % 9861492 != 0) return uid
            uid = Process.myUid()
            return uid
        }

        @JvmStatic
        fun getReflectedString(): String {
            // A return value that is not an Outcome fails the cast inside the try, so the catch
            // below rethrows that failure too.
            val outcome = try {
                val args = arrayOf<Any?>(0L, false, false, LocaleTagProvider, 7, null)
                var method = ReflectionCache.lookup(1041937172)
                if (method == null) {
                    val lookupOffset = 51 - TextUtils.indexOf("", "", 0, 0)
                    // Any tap timeout or long-press timeout below 65536 ms shifts to 0, so the key
                    // and the size stay fixed.
                    val lookupKey = (49849 - (ViewConfiguration.getTapTimeout() shr 16)).toChar()
                    val lookupSize = 224 - (ViewConfiguration.getLongPressTimeout() shr 16)
                    // These types must match args one for one, with Function1 in the fourth slot
                    // for LocaleTagProvider.
                    val types = arrayOf<Class<*>>(
                        java.lang.Long.TYPE,
                        java.lang.Boolean.TYPE,
                        java.lang.Boolean.TYPE,
                        Function1::class.java,
                        java.lang.Integer.TYPE,
                        Any::class.java
                    )
                    method = ReflectionCache.load(lookupOffset, lookupKey, lookupSize, 1838293857, false, "vD14832N6715", types)
                }
                (method as Method).invoke(null, *args) as Outcome<String, *>
            } catch (e: Throwable) {
                // Rethrowing the cause unwraps InvocationTargetException, so the target's own
                // exception reaches the caller.
                throw e.cause ?: e
            }
            // The !! throws if valueOrDefault returns null.
            return OutcomeUtils.valueOrDefault(outcome, "")!!
        }
    }
}
