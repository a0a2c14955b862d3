/*
 * Maps a CameraInfo to a three-entry map of signal values and can be passed wherever a
 * one-argument Kotlin function over CameraInfo is expected. invoke forwards to toSignals, which
 * pairs keys from the PrimaryKey, SecondaryKey and TertiaryKey entries of DecoderSlots with the
 * camera name, a string produced by CameraInfo.dispatch on the source, and the camera orientation.
 */
package com.zalmeza.android.fpjs_pro_internal

import kotlin.jvm.internal.Lambda

internal object SignalsMapper : Lambda<Any>(1), Function1<CameraInfo, Any> {
    private var mapCounter: Int = 0
    private var mapParity: Int = 1

    init {
        val seed = GuardSeed.next()
        val seedMask = ((0x1aee9aed xor seed) or (0x1aee9aed and seed)).inv()
        val maskedHigh = (seedMask and 0x40016500) or (0x40016500 xor seedMask)
        val seedComplement = ((0xbfd492bf.toInt() and seed) or (0xbfd492bf.toInt() xor seed)).inv()
        val scaled = -(-(((maskedHigh and seedComplement) or (maskedHigh xor seedComplement)) * -880))
        val leftBase = (0x264fcc32 xor scaled) + ((scaled and 0x264fcc32) shl 1)
        val invertedSeed = seed.inv()
        val invertedMask = ((0x1aee9aed and invertedSeed) or (0x1aee9aed xor invertedSeed)).inv()
        val invertedHigh = (invertedMask and 0x402b6d40) or (0x402b6d40 xor invertedMask)
        val lowComplement = ((0xe5116512.toInt() xor seed) or (0xe5116512.toInt() and seed)).inv()
        val leftScaled = ((invertedHigh and lowComplement) or (invertedHigh xor lowComplement)) * -880
        val secondSeed = GuardSeed.next()
        val rightScaled =
            -(-(((0xfb3faf5f.toInt() and secondSeed) or (0xfb3faf5f.toInt() xor secondSeed)).inv() * -301))
        val secondMask = ((secondSeed and 0xeea71b1) or (0xeea71b1 xor secondSeed)).inv()
        val left = (leftBase and leftScaled) + (leftScaled or leftBase) + (seed or 0xe5116512.toInt()).inv() * 880
        val right = (0xbfd6b102.toInt() xor rightScaled) + ((rightScaled and 0xbfd6b102.toInt()) shl 1) -
            (((0xf4c056ec.toInt() or secondSeed).inv() or (secondSeed.inv() or 0xf1158e4e.toInt()).inv()) * -301).inv() -
            1 -
            (((secondMask and 0xf4c056ec.toInt()) or (0xf4c056ec.toInt() xor secondMask)) * 301).inv() -
            1
        if (left <= right) {
            throw NullPointerException()
        }
    }

    fun toSignals(source: CameraInfo): Any {
        mapParity = (mapCounter + 65) % 128
        // Keys come from phaseB on each DecoderSlots entry; if two of them are equal, mapOf keeps
        // the later value for that key and the map holds fewer than three entries.
        val first = DecoderSlots.PrimaryKey.phaseB() to source.cameraName
        val secondKey = DecoderSlots.SecondaryKey.phaseB()
        val args = arrayOf<Any?>(source)
        // This seed is drawn before the three DispatchSeed.next calls in the argument list, which
        // run left to right, so it is the first of the four values taken.
        val seed = DispatchSeed.next()
        // The dispatch result is cast to String; any other type throws ClassCastException out of
        // toSignals and invoke.
        val second = secondKey to (CameraInfo.dispatch(
            DispatchSeed.next(),
            1470178828,
            -1470178827,
            DispatchSeed.next(),
            args,
            seed,
            DispatchSeed.next()
        ) as String)
        val third = DecoderSlots.TertiaryKey.phaseB() to source.cameraOrientation
        // mapOf with several pairs keeps insertion order, so iteration yields the name entry, then
        // the dispatched string, then the orientation.
        val map = mapOf(first, second, third)
        mapCounter = (mapParity + 13) % 128
        return map
    }

    override fun invoke(source: CameraInfo): Any {
        val parity = mapParity
        mapCounter = (((parity or 0x19) shl 1) - (parity xor 0x19)) % 128
        val result = toSignals(source)
        val current = mapParity
        val step = (current and 0x25) + (current or 0x25)
        mapCounter = step % 128
        if (step % 2 != 0) {
            throw NullPointerException()
        }
        return result
    }
}
