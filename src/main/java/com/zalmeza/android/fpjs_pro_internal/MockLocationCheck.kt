/*
 * Decides whether a Location is mocked by wrapping the check in MockLocationProbe and running it
 * through a method found by reflection. That method returns an Outcome, which is read with false
 * as its default. The method comes from ReflectionCache when it is already cached. Otherwise it is
 * resolved by name against an explicit parameter signature. The probe reads isFromMockProvider
 * below API 31 and isMock from API 31 on.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.location.Location
import android.media.AudioTrack
import android.os.Build
import android.text.TextUtils
import com.zalmeza.android.fpjs_pro.tools.threading.SafeWithTimeoutProContext
import java.lang.reflect.Method

public abstract class MockLocationCheck {

    companion object {

        @JvmStatic
        fun isMockLocation(location: Location): Boolean {
            val probe = MockLocationProbe(location)
            val fallback = false
            val outcome = try {
                // Default-argument call: mask 7 leaves the first three parameters at their defaults
                val args = arrayOfNulls<Any>(6)
                // The trailing Object slot is passed as null.
                args[5] = null
                args[4] = 7
                args[3] = probe
                args[2] = fallback
                args[1] = fallback
                args[0] = 0L
                // A cache hit skips both computing the resolver arguments and building the
                // parameter types.
                var method: Any? = ReflectionCache.cached(1041937172)
                if (method == null) {
                    // These three resolver arguments are computed at runtime from TextUtils calls
                    // on empty strings and from the sign of the maximum AudioTrack volume.
                    val first = TextUtils.lastIndexOf("", '0', 0) + 52
                    val key = (TextUtils.indexOf("", "", 0) + 49849).toChar()
                    @Suppress("DEPRECATION")
                    val maxVolume = AudioTrack.getMaxVolume()
                    val third = 225 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1)
                    // The order must match the target method exactly: a Long, two Booleans, the
                    // probe as a Function1, the default mask as an Int and a trailing Object.
                    val paramTypes = arrayOf<Class<*>>(
                        java.lang.Long.TYPE,
                        java.lang.Boolean.TYPE,
                        java.lang.Boolean.TYPE,
                        Function1::class.java,
                        java.lang.Integer.TYPE,
                        Any::class.java
                    )
                    method = ReflectionCache.resolve(first, key, third, 1838293857, false, "vD14832N6715", paramTypes)
                }
                (method as Method).invoke(null, *args) as Outcome<*, *>
            } catch (e: Throwable) {
                // Method.invoke wraps exceptions thrown by the target, so the cause is rethrown to
                // surface the real error. A throwable without a cause is rethrown as it is.
                throw e.cause ?: e
            }
            // The cast assumes that a successful Outcome holds a Boolean.
            return outcome.getOrDefault(fallback) as Boolean
        }

        class MockLocationProbe(private val location: Location) : (SafeWithTimeoutProContext) -> Boolean {

            override fun invoke(context: SafeWithTimeoutProContext): Boolean = this.isMock(context)

            private fun isMock(context: SafeWithTimeoutProContext): Boolean {
                // Location.isMock exists only from API 31. Older releases offer only the
                // deprecated isFromMockProvider.
                return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                    @Suppress("DEPRECATION")
                    location.isFromMockProvider
                } else {
                    location.isMock
                }
            }
        }
    }
}
