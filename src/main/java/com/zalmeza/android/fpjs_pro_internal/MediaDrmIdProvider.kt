/*
 * Produces a device identifier by hashing the MediaDrm device-unique-id property with SHA-256 and
 * hex-encoding the digest. fetchDeviceId hands a DeviceIdTask to a reflectively resolved
 * "component5" entry, and the task calls readDeviceId, which enters dispatch with a key pair whose
 * body reads the property. Once that read ends, even by throwing, dispatch calls itself with a
 * second key pair to release the MediaDrm. A failed kotlin.Result turns into a null id, while
 * thrown exceptions are unwrapped and rethrown. Shared companion counters feed checks that throw
 * when a sum is odd.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.media.AudioTrack
import android.media.MediaDrm
import android.os.Build
import android.os.SystemClock
import android.view.View
import android.view.ViewConfiguration
import java.lang.reflect.Method
import java.security.MessageDigest
import java.util.UUID
import kotlin.jvm.internal.Lambda

@Suppress("MagicNumber")
class MediaDrmIdProvider {

    /**
     * Returns the hex digest, or null when the reflective call yields null or a failed Result.
     */
    fun fetchDeviceId(): String? {
        val task = DeviceIdTask(this)
        var deviceId: Any? = null
        // The "component5" entry is resolved reflectively and hands back a raw kotlin.Result.
        val result: Any? = try {
            // The argument order must match the six parameter types built below: a long, two
            // booleans, the Function0 task, an int and an Object.
            val args = arrayOfNulls<Any>(6)
            args[5] = null
            args[4] = 7
            args[3] = task
            args[2] = false
            args[1] = args[2]
            args[0] = 0L
            // A cached Method is reused; only on a miss are the parameter types built and the
            // entry resolved by name.
            var method = ReflectionCache.lookup(-84694224)
            if (method == null) {
                val nameOffset = 52 - View.MeasureSpec.getMode(0)
                val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                // Both key and length depend only on the sign of the zoom-controls timeout and of
                // the minimum AudioTrack volume, each shifting its base by -1, 0 or 1.
                val key = ((if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1) + 37692).toChar()
                val minVolume = AudioTrack.getMinVolume()
                val length = (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1) + 906
                val types = arrayOfNulls<Class<*>>(6)
                types[0] = Long::class.javaPrimitiveType
                val booleanType = Boolean::class.javaPrimitiveType
                val intType = Int::class.javaPrimitiveType
                types[1] = booleanType
                types[2] = booleanType
                types[3] = Function0::class.java
                types[4] = intType
                types[5] = Any::class.java
                method = ReflectionCache.resolve(nameOffset, key, length, -1451541691, false, "component5", types)
            }
            (method as Method).invoke(null, *args)
        } catch (e: Throwable) {
            // Reflection wraps thrown exceptions, so any Throwable that has a cause is replaced by
            // that cause, and a MediaDrm or hashing error surfaces as itself.
            val cause = e.cause
            if (cause != null) {
                throw cause
            }
            throw e
        }
        // A failed kotlin.Result is carried as its internal Failure holder.
        if (result != null && result.javaClass.name == "kotlin.Result\$Failure") {
            val current = phase
            counter = (((current or 0x21) shl 1) - (current xor 0x21)) % 128
        } else {
            deviceId = result
        }
        // The cast throws ClassCastException if the call returned a value that is neither a String
        // nor a Result failure.
        return deviceId as String?
    }

    /**
     * Adapts readDeviceId to Function0 so the reflective entry can run it; invoke and read use the
     * nested companion's counters, not the outer ones.
     */
    private class DeviceIdTask(
        private val provider: MediaDrmIdProvider
    ) : Lambda<String>(0), Function0<String> {

        fun read(): String {
            phase = (counter + 57) % 128
            val deviceId = MediaDrmIdProvider.readDeviceId(provider)
            val step = counter + 85
            phase = step % 128
            // With fresh counters, invoke sets counter to 33, so step is 33 + 85 = 118, which is
            // even, and the division is skipped.
            if (step % 2 != 0) {
                val trap = 41 / 0
            }
            return deviceId
        }

        override fun invoke(): String {
            counter = (phase + 33) % 128
            val deviceId = read()
            phase = (counter + 11) % 128
            return deviceId
        }

        companion object {
            // Obfuscation counters; they only steer the parity traps.
            private var phase: Int = 0
            private var counter: Int = 1
        }
    }

    companion object {

        /**
         * Both fields are public, mutable and shared by every getElapsedTime caller.
         */
        @JvmField
        var callCounter: Int = 0

        @JvmField
        var lastElapsedTime: Int = 0

        // Obfuscation counters; they only steer the parity traps.
        private var phase: Int = 0
        private var counter: Int = 1

        // Opaque arithmetic on the keys picks either the device id read or the MediaDrm release.
        @JvmStatic
        fun dispatch(
            key0: Int,
            noise0: Int,
            noise1: Int,
            noise2: Int,
            noise3: Int,
            key1: Int,
            args: Array<Any?>
        ): Any? {
            val notKey1 = key1.inv()
            val notKey0 = key0.inv()
            val notNoise0 = noise0.inv()
            val mixA = (notKey1 or notNoise0).inv() or notKey0
            val mixB = (notNoise0 or (notKey0 or notKey1)).inv()
            val sum = key0 + key1 + noise1 + -112346298 * noise3 + 505796074 * noise2
            val square = sum * sum
            val mixed = key0 * -1233303660 + 1670658458 + key1 * -1233302158 + notKey1 * 751 + mixA * -751 +
                mixB * 751 + noise1 * -1233302909 + noise3 * 1075253458 + noise2 * 745806526 + square * 1512636416
            // Callers pass key pairs that sum to 0 (readDeviceId, which casts the result to
            // String) or to 1 (the release call, which ignores it), so each caller expects a
            // different body.
            if (1543607772 * key0 - 1525940224 + 1734765094 * key1 + notKey1 * 95578661 + -95578661 * mixA +
                95578661 * mixB + 1639186432 * noise1 + 859308032 * noise3 + 310902784 * noise2 +
                417529856 * square + mixed * mixed * -1737162752 != 1
            ) {
                val drmArgs = arrayOfNulls<Any>(1)
                val widevineUUID = UUID(-1301668207276963122L, -6645017420763422227L)
                // The MediaDrm constructor throws UnsupportedSchemeException when the scheme is
                // unsupported, which leaves dispatch with nothing to release.
                val mediaDrm = MediaDrm(widevineUUID)
                // The release body reads the instance back from index 0.
                drmArgs[0] = mediaDrm
                val deviceUniqueIdBytes = try {
                    mediaDrm.getPropertyByteArray(MediaDrm.PROPERTY_DEVICE_UNIQUE_ID)
                } finally {
                    val tick0 = TickNoise.next()
                    val tick1 = TickNoise.next()
                    val tick2 = TickNoise.next()
                    // The nested dispatch runs after the property read, even a failed one, so the
                    // MediaDrm is released before hashing starts.
                    dispatch(57659880, tick0, tick1, TickNoise.next(), tick2, -57659879, drmArgs)
                }
                // SHA-256 always yields 32 bytes, so HexEncoder receives the same length whatever
                // the property size.
                val sha256 = MessageDigest.getInstance("SHA-256")
                sha256.update(deviceUniqueIdBytes)
                val deviceId = HexEncoder.toHexString(sha256.digest())
                val current = counter
                phase = ((current and 0x1d) + (current or 0x1d)) % 128
                return deviceId
            }
            // Reached through the release key pair; args must hold a MediaDrm at index 0.
            return releaseDrm(args)
        }

        @JvmStatic
        fun getElapsedTime(): Int {
            val count = callCounter
            // The clock is read only when the count is a multiple of 9664693: the first call
            // (count 0) reads it, and the next 9664692 calls return the cached value.
            val remainder = count % 9664693
            callCounter = count + 1
            if (remainder != 0) {
                return lastElapsedTime
            }
            // toInt keeps only the low 32 bits of the millisecond count.
            lastElapsedTime = SystemClock.elapsedRealtime().toInt()
            return lastElapsedTime
        }

        @JvmStatic
        fun readDeviceId(provider: MediaDrmIdProvider): String {
            val current = counter
            phase = ((current xor 0x63) + ((current and 0x63) shl 1)) % 128
            val args = arrayOfNulls<Any>(0)
            val tick0 = TickNoise.next()
            val tick1 = TickNoise.next()
            val tick2 = TickNoise.next()
            // An empty args array is enough because the read body creates its own MediaDrm; the
            // two keys sum to 0.
            val deviceId = dispatch(-194061958, tick0, tick1, TickNoise.next(), tick2, 194061958, args) as String
            val current1 = counter
            val step = (current1 xor 0xb) + ((current1 and 0xb) shl 1)
            phase = step % 128
            if (step % 2 != 0) {
                throw NullPointerException()
            }
            return deviceId
        }

        @Suppress("DEPRECATION")
        @JvmStatic
        private fun releaseDrm(args: Array<Any?>): Any? {
            // On every SDK branch the MediaDrm is released exactly once before the method returns
            // or throws.
            val mediaDrm = args[0] as MediaDrm
            counter = (phase + 101) % 128
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val current = phase
                val step = (current xor 0x2f) + ((current and 0x2f) shl 1)
                counter = step % 128
                if (step % 2 == 0) {
                    mediaDrm.release()
                    throw NullPointerException()
                }
                mediaDrm.release()
                val current1 = counter
                val step1 = (current1 and 0x73) + (current1 or 0x73)
                phase = step1 % 128
                if (step1 % 2 != 0) {
                    throw NullPointerException()
                }
                return null
            }
            mediaDrm.release()
            return null
        }
    }
}
