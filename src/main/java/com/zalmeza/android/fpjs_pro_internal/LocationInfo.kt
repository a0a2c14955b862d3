/*
 * Holds one location sample built from an android Location, cell data, a sample time and a
 * LongPair source, and exposes it as a map keyed by the signalkeys objects. create fills the
 * fields, keeping optional values only when the Location reports them. equals compares field by
 * field, and hashCode passes the instance to toMap, which either builds that map or falls through
 * to computeHash. Most methods also advance the companion's counters by adding a constant modulo
 * 128, and throw when a parity check on the sum fails.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.location.Location
import android.os.Build
import com.zalmeza.android.fpjs_pro.ResponseParseError
import java.util.Locale
import signalkeys.AccuracyKey
import signalkeys.AltitudeKey
import signalkeys.CoordinatesKey
import signalkeys.MockLocationKey
import signalkeys.ProviderKey
import signalkeys.SampleTimeKey
import signalkeys.SatelliteCountKey
import signalkeys.SourceFirstKey
import signalkeys.SourceSecondKey
import signalkeys.TimestampKey
import signalkeys.VerticalAccuracyKey

/**
 * Fields are read-only; a null accuracy, altitude or verticalAccuracy means the Location did not
 * report that value.
 */
internal class LocationInfo(
    private val latitude: Double,
    private val longitude: Double,
    private val accuracy: Float?,
    private val altitude: Double?,
    private val verticalAccuracy: Float?,
    private val isMock: Boolean,
    private val provider: String,
    private val timestamp: Long,
    private val satelliteCount: Int,
    private val sampleTime: Long,
    private val source: LongPair
  ) {
    /**
     * Returns an empty string rather than the field values; apart from that it only advances
     * sequenceState and sequenceNext.
     */
    override fun toString(): String {
        val step = LocationInfo.sequenceState + 25
        val next = step % 128
        LocationInfo.sequenceNext = next
        if (step % 2 == 0) {
            val quotient = 3 / 0
        }
        // The form ((a or b) shl 1) - (a xor b) always equals a + b, so this is next + 81. With next =
        // 3: 166 - 82 = 84.
        val nextStep = ((next or 81) shl 1) - (next xor 81)
        LocationInfo.sequenceState = nextStep % 128
        if (nextStep % 2 != 0) {
            throw NullPointerException()
        }
        return ""
    }
    
    /**
     * All counters live here, so every LocationInfo instance and every call reads and advances the
     * same values; initState and initNext are used only by init, the accuracy pair only by
     * verticalAccuracyOf.
     */
    companion object {
        // Counters that drive the opaque branch checks.
        private var sequenceState: Int = 0
        private var sequenceNext: Int = 1
        private var initState: Int = 0
        private var initNext: Int = 1
        private var accuracyState: Int = 0
        private var accuracyNext: Int = 1

        init {
            // With initState 0 the and term is 0 and the xor term is 7, so initNext starts at 7.
            initNext = ((initState xor 7) + ((initState and 7) shl 1)) % 128
        }
        
        /**
         * Reads vertical accuracy only when the API level and the Location allow it, returning
         * null otherwise.
         */
        private fun verticalAccuracyOf(location: Location): Float? {
            val next = accuracyNext
            // (next and 67) + (next or 67) equals next + 67. This sum pattern, and the xor-plus-shifted-and
            // pattern, recur in every counter update here.
            val step = (next and 67) + (next or 67)
            LocationInfo.accuracyState = step % 128
            // An odd step tests API level 57 and an even one tests 26; starting from accuracyNext
            // 1, step is 1 + 67 = 68, so the API 26 test is used.
            if (if (step % 2 != 0) Build.VERSION.SDK_INT >= 57 else Build.VERSION.SDK_INT >= 26) {
                LocationInfo.accuracyState = (LocationInfo.accuracyNext + 77) % 128
                // hasVerticalAccuracy and verticalAccuracyMeters were added in API 26, which is
                // why the level test must run first.
                if (location.hasVerticalAccuracy()) {
                    // Continuing the trace, accuracyState is 78 here, so check is 161,
                    // accuracyNext becomes 33 and the odd check returns the value; the next call
                    // starts from 33.
                    val check = LocationInfo.accuracyState + 83
                    LocationInfo.accuracyNext = check % 128
                    if (check % 2 == 0) {
                        location.verticalAccuracyMeters
                        throw NullPointerException()
                    }
                     return location.verticalAccuracyMeters
                }
                LocationInfo.accuracyNext = (LocationInfo.accuracyState + 49) % 128
            }
            return null
        }

        // Hash code over all fields, mixed with identity hashes and process ids.
        private fun computeHash(args: Array<Any?>): Any {
            // i carries the vertical accuracy hash and stays 0 when that value is null.
            var i = 0
            val info = args[0] as LocationInfo
            LocationInfo.sequenceState = (LocationInfo.sequenceNext + 33) % 128
            // Hashing starts with the usual 31 multiplier over latitude and longitude, each
            // through Double.hashCode.
            val i1 = info.latitude.hashCode() * 31 + info.longitude.hashCode()
            val i2 = i1 * 31
            val accuracy = info.accuracy
            val i3: Int
            // A missing accuracy contributes 1 or 0 by counter parity: with sequenceNext at 1,
            // sequenceState becomes 34, step is 77 and i3 is 0.
            if (accuracy == null) {
                val step = LocationInfo.sequenceState + 43
                LocationInfo.sequenceNext = step % 128
                i3 = if (step % 2 == 0) 1 else 0
            } else {
                i3 = accuracy.hashCode()
            }
            val identityHashCode = System.identityHashCode(info)
            val i4 = i3 * -496
            val i5 = -(-(i1 * -15376))
            // (a and b) + (a or b) equals a + b, so i6 is i4 + i5.
            val i6 = (i4 and i5) + (i5 or i4)
            val i7 = i3.inv()
            val i8 = i2.inv()
            // (x and y) or (x xor y) equals x or y; since i8 and i7 are the inverses of i2 and i3,
            // De Morgan makes this (i2 and i3) * 497.
            val i9 = ((i8 and i7) or (i7 xor i8)).inv() * 497
            // Same sum identity: i10 is i6 + i9, and the following blocks fold i2, i3 and the
            // identity hash the same way up to i24.
            val i10 = ((i6 or i9) shl 1) - (i9 xor i6)
            val i11 = i3.inv()
            val i12 = i2.inv()
            val i13 = ((i11 and i12) or (i11 xor i12) or identityHashCode).inv()
            val i14 = identityHashCode.inv()
            val i15 = ((i12 xor i14) or (i12 and i14) or i3).inv()
            val i16 = ((i13 and i15) or (i13 xor i15)) * 497
            val i17 = ((i10 or i16) shl 1) - (i16 xor i10)
            val i18 = ((i7 xor i14) or (i7 and i14)).inv()
            val i19 = ((i7 and i2) or (i7 xor i2)).inv()
            val i20 = (i19 and i18) or (i18 xor i19)
            val i21 = (i12 xor i3) or (i3 and i12)
            val i22 = ((i21 and identityHashCode) or (i21 xor identityHashCode)).inv()
            val i23 = -(-(((i20 and i22) or (i20 xor i22)) * 497))
            val i24 = (i17 xor i23) + ((i23 and i17) shl 1)
            val i25 = i24 * 31
            val altitude = info.altitude
            val i26: Int
            // A missing altitude is handled like a missing accuracy; sequenceNext is written twice
            // here and only the second value, m + 95 modulo 128, is kept.
            if (altitude == null) {
                val m = LocationInfo.sequenceState
                val step = (m and 65) + (m or 65)
                LocationInfo.sequenceNext = step % 128
                i26 = if (step % 2 == 0) 1 else 0
                LocationInfo.sequenceNext = ((m and 95) + (m or 95)) % 128
            } else {
                i26 = altitude.hashCode()
                LocationInfo.sequenceNext = (LocationInfo.sequenceState + 79) % 128
            }
            val l = ResponseParseError.processId()
            val i27 = i26 * 980
            val i28 = i24 * -30318
            val i29 = ((i27 or i28) shl 1) - (i28 xor i27)
            val i30 = i25.inv()
            val i31 = l.inv()
            val i32 = ((i30 and i31) or (i30 xor i31)).inv() * 979
            val i33 = (i29 and i32) + (i32 or i29)
            val i34 = -(-(((i26 xor l) or (i26 and l)) * -979))
            val i35 = i25.inv()
            val i36 = ((i35 and l) or (i35 xor l)).inv()
            val i37 = ((i31 xor i26) or (i31 and i26)).inv()
            val i38 = (i33 xor i34) + ((i34 and i33) shl 1) + ((i36 and i37) or (i36 xor i37)) * 979
            val i39 = i38 * 31
            val verticalAccuracy = info.verticalAccuracy
            val i40: Int
            val i41: Int
            // Both branches only choose the constant added to sequenceNext: 41 when vertical
            // accuracy is missing, 23 when present.
            if (verticalAccuracy == null) {
                val n = LocationInfo.sequenceNext
                i40 = n xor 41
                i41 = n and 41
            } else {
                i = verticalAccuracy.hashCode()
                val n = LocationInfo.sequenceNext
                i40 = n xor 23
                i41 = n and 23
            }
            // (x xor c) + ((x and c) shl 1) equals x + c, so sequenceState becomes sequenceNext
            // plus 41 or 23, modulo 128.
            LocationInfo.sequenceState = (i40 + (i41 shl 1)) % 128
            val identityHashCode1 = System.identityHashCode(info)
            val i42 = i * 367 + i38 * 11377 + (i or i39) * -366
            val i43 = i39.inv()
            val i44 = -(-((((i43 and identityHashCode1) or (i43 xor identityHashCode1)).inv() or i) * -366))
            val i45 = (i42 and i44) + (i42 or i44)
            val i46 = i.inv()
            val i47 = ((i46 and i39) or (i46 xor i39)).inv()
            val i48 = i39.inv()
            val i49 = (i and i48) or (i48 xor i)
            val i50 = ((i49 and identityHashCode1) or (i49 xor identityHashCode1)).inv()
            val i51 = -(-(((i50 and i47) or (i47 xor i50)) * 366))
            val i52 = (i45 xor i51) + ((i51 and i45) shl 1)
            val i53 = i52 * 31
            // Boolean.hashCode gives 1231 for true and 1237 for false.
            val mockHash = info.isMock.hashCode()
            val identityHashCode2 = System.identityHashCode(info)
            val i54 = identityHashCode2.inv()
            val i55 = mockHash.inv()
            val i56 = i53.inv()
            val i57 = mockHash.inv()
            val i58 = ((identityHashCode2 and i57) or (i57 xor identityHashCode2)).inv() or
                    ((i55 and i56) or (i55 xor i56)).inv()
            val i59 = i54 or mockHash
            val i60 = ((i53 and i59) or (i59 xor i53)).inv()
            // Since x.inv() is -x - 1, subtracting x.inv() and then 1 adds x; so this adds i52 *
            // -16120 and, after the multiply by 31, the provider's hash.
            val i61 = (mockHash * 522 - (i52 * -16120).inv() - 1 +
                    (((i54 xor i53) or (i54 and i53)).inv() or mockHash) * -1042 +
                    (i53 or identityHashCode2) * 521 - (-(-(((i60 and i58) or (i58 xor i60)) * 521))).inv() - 1) * 31 -
                    (-(-info.provider.hashCode())).inv() - 1
            val i62 = i61 * 31
            // Long.hashCode folds the high and low 32 bits together with xor.
            val timeHash = info.timestamp.hashCode()
            val identityHashCode3 = System.identityHashCode(info)
            val i63 = timeHash * -919
            val i64 = -(-(i61 * -28489))
            val i65 = timeHash.inv()
            val i66 = i62.inv()
            val i67 = (i65 xor i66) or (i65 and i66)
            val i68 = ((i67 and identityHashCode3) or (i67 xor identityHashCode3)).inv()
            val i69 = i62.inv()
            val i70 = identityHashCode3.inv()
            val i71 = i69 or i70
            val i72 = ((i71 and timeHash) or (i71 xor timeHash)).inv()
            val i73 = (i63 and i64) + (i63 or i64) + ((i68 and i72) or (i68 xor i72)) * 920
            val i74 = timeHash.inv()
            val i75 = (i74 or i69).inv()
            val i76 = ((i65 and i70) or (i65 xor i70)).inv()
            val i77 = ((i76 and i75) or (i75 xor i76)) * 920
            val i78 = (i74 xor i69) or (i74 and i69)
            val i79 = ((i78 and i70) or (i78 xor i70)).inv()
            val i80 = (i62 and i74) or (i74 xor i62)
            val i81 = ((i80 and identityHashCode3) or (i80 xor identityHashCode3)).inv()
            val i82 = (timeHash and i66) or (i66 xor timeHash)
            // The satellite count enters as the Int's own hash, after the timestamp block is
            // multiplied by 31.
            val i83 = (((i73 and i77) + (i77 or i73) +
                    ((i81 and i79) or (i79 xor i81) or ((i82 and identityHashCode3) or (i82 xor identityHashCode3)).inv()) * 920) * 31 +
                    info.satelliteCount.hashCode()) * 31
            val sampleHash = info.sampleTime.hashCode()
            // i84 is (i83 + sampleHash) * 31, by the or-shift-minus-xor sum identity.
            val i84 = (((i83 or sampleHash) shl 1) - (sampleHash xor i83)) * 31
            val sourceHash = info.source.hashCode()
            val i85 = ((i84 or sourceHash) shl 1) - (sourceHash xor i84)
            val m = LocationInfo.sequenceState
            // i86 is m + 5; the counter update and parity test follow the same pattern as the
            // other methods.
            val i86 = ((m or 5) shl 1) - (m xor 5)
            LocationInfo.sequenceNext = i86 % 128
            if (i86 % 2 == 0) {
                throw NullPointerException()
            }
            return i85
        }

        // Returns the hash code, or the field map when the opaque check on the numbers yields 1.
        @JvmStatic
        fun toMap(i: Int, args: Array<Any?>, i1: Int, i2: Int, i3: Int, i4: Int, i5: Int): Any {
            // i6 through i12 feed only the test below; none of them reach the map or the hash.
            val i6 = i2.inv()
            val i7 = (i6 or i3).inv() or (i or i3).inv()
            val i8 = i or i2
            val i9 = (i2 or i3.inv()).inv() or (i6 or i.inv()).inv() or i8.inv()
            val i10 = i + i3 + i5 + 1350191703 * i1 + -44904237 * i4
            val i11 = i10 * i10
            val i12 = i * 1657715387 + 2046152777 + i3 * 1657715387 + i7 * -918 + i8 * 918 + i9 * 918 + 1657716305 * i5 +
                    1507858311 * i1 + 1845144771 * i4 + i11 * 155058176
            // Any value other than 1 sends the call to computeHash with args unchanged, so the
            // result type depends on these numbers.
            if (i * -560584373 - 948043776 + -560584373 * i3 + -826660534 * i7 + i8 * 826660534 + 826660534 * i9 +
                    266076160 * i5 + -71041024 * i1 + -766246912 * i4 + 1339949056 * i11 + i12 * i12 * 417464320 != 1) {
                return computeHash(args)
            }
            // Both paths cast args[0] to LocationInfo, so the first array element must be one.
            val info = args[0] as LocationInfo
            val m = LocationInfo.sequenceState
            LocationInfo.sequenceNext = (((m or 25) shl 1) - (m xor 25)) % 128
            // mapOf keeps insertion order; coordinates become one "latitude,longitude" string from
            // Double.toString, and missing optional values stay as null map values.
            val map = mapOf(
                CoordinatesKey.key() to "${info.latitude},${info.longitude}",
                AltitudeKey.key() to info.altitude,
                AccuracyKey.key() to info.accuracy,
                VerticalAccuracyKey.key() to info.verticalAccuracy,
                MockLocationKey.key() to info.isMock,
                ProviderKey.key() to info.provider,
                TimestampKey.key() to info.timestamp,
                SatelliteCountKey.key() to info.satelliteCount,
                SampleTimeKey.key() to info.sampleTime,
                SourceFirstKey.key() to info.source.first,
                SourceSecondKey.key() to info.source.second
            )
            LocationInfo.sequenceState = (LocationInfo.sequenceNext + 61) % 128
            return map
        }
        
        /**
         * accuracy and altitude are kept only when hasAccuracy and hasAltitude report them;
         * provider is lowercased with Locale.ROOT so the result does not vary with device locale,
         * and a null provider becomes an empty string.
         */
        fun create(
            location: Location,
            cellInfo: List<*>,
            sampleTime: Long,
            source: LongPair
        ): LocationInfo = LocationInfo(
            latitude = location.latitude,
            longitude = location.longitude,
            accuracy = if (location.hasAccuracy()) location.accuracy else null,
            altitude = if (location.hasAltitude()) location.altitude else null,
            verticalAccuracy = verticalAccuracyOf(location),
            isMock = MockLocationCheck.isMockLocation(location),
            provider = location.provider?.lowercase(Locale.ROOT).orEmpty(),
            timestamp = location.time,
            satelliteCount = SatelliteCounter.count(cellInfo),
            sampleTime = sampleTime,
            source = source
        )
    }
    
    override fun equals(other: Any?): Boolean {
        // From the initial sequenceState 0 the step is 87, which is odd, so the check passes.
        val step = LocationInfo.sequenceState + 87
        val next = step % 128
        LocationInfo.sequenceNext = next
        if (step % 2 == 0) {
            throw NullPointerException()
        }
        // The identity shortcut comes after the counter update, so even comparing an instance with
        // itself moves sequenceNext.
        if (this === other) return true
        if (other !is LocationInfo) {
            LocationInfo.sequenceState = (((next or 49) shl 1) - (next xor 49)) % 128
            return false
        }
        
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, unlike ==.
        if (java.lang.Double.compare(latitude, other.latitude) != 0){
           return false
        }
        if (java.lang.Double.compare(longitude, other.longitude) != 0){
            val state = LocationInfo.sequenceState
            val check = ((state or 97) shl 1) - (state xor 97)
            LocationInfo.sequenceNext = (check % 128)
            val even = check % 2 == 0
            LocationInfo.sequenceNext = (((state xor 97) + ((state and 97) shl 1)) % 128)
            return even
        }
        // Casting to Any? makes the comparison use equals on boxed values, so two nulls match and
        // a Float NaN matches itself.
        if (accuracy as Any? != other.accuracy as Any?){
            val state = LocationInfo.sequenceNext
            LocationInfo.sequenceState = ((state and 35) + (state or 35)) % 128
            return false
        }
        if (altitude as Any? != other.altitude as Any?){
            val state = LocationInfo.sequenceNext
            val check = (state xor 123) + ((state and 123) shl 1)
            val checkNext = check % 128
            LocationInfo.sequenceState = checkNext
            val odd = check % 2 != 0
            LocationInfo.sequenceNext = ((checkNext xor 41) + ((checkNext and 41) shl 1)) % 128
            return odd
        }
        if (verticalAccuracy as Any? != other.verticalAccuracy as Any?){
            return false
        }
        if (isMock != other.isMock){
            LocationInfo.sequenceNext = (LocationInfo.sequenceState + 109) % 128
            return false
        }
        if (provider != other.provider){
            return false
        }
        if (timestamp != other.timestamp){
            val state = LocationInfo.sequenceState
            LocationInfo.sequenceNext = (((state xor 83) + ((state and 83) shl 1)) % 128)
            return false
        }
        if (satelliteCount != other.satelliteCount){
            val state = LocationInfo.sequenceState
            LocationInfo.sequenceNext = (((state or 43) shl 1) - (state xor 43)) % 128
            return false
        }
        if (sampleTime != other.sampleTime){
            return false
        }
        if (source != other.source){
            val state = LocationInfo.sequenceState
            LocationInfo.sequenceNext = (((state or 33) shl 1) - (state xor 33)) % 128
            return false
        }
        return true
    }
    
    override fun hashCode(): Int{
        val args = arrayOf<Any?>(this)
        val noise1 = ResponseParseError.processId()
        val noise2 = ResponseParseError.processId()
        // The first and third constants are negatives of each other; the remaining arguments are
        // process ids.
        return toMap(2041235523, args, ResponseParseError.processId(), noise1, -2041235523, ResponseParseError.processId(), noise2) as Int
    }
    
}
