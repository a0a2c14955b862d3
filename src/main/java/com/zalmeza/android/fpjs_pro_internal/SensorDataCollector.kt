/*
 * Collects accelerometer and gyroscope readings and returns them as a ListPair of two lists.
 * getPair gets an executor through a reflectively resolved static method, submits one task per
 * sensor, and then waits on the accelerometer future before the gyroscope one. Each task asks the
 * LocationRequest held as dataSource whether its sensor is enabled and, if so, goes through
 * readSensorFrom to readSensor. readSensor registers a SensorValueListener and waits on a
 * CountDownLatch until enough events arrive or the timeout passes. Failures are caught at each
 * stage and replaced by empty lists.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.graphics.Color
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.media.AudioTrack
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import java.lang.reflect.Method
import java.util.LinkedList
import java.util.concurrent.AbstractExecutorService
import java.util.concurrent.Callable
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * sensorManager may be null; getPair then throws inside runCatching, and the failure is handed to
 * toOutcome with a ListPair of two empty lists as the default.
 */
class SensorDataCollector(
    private val sensorManager: SensorManager?,
    private val dataSource: LocationRequest
) : DataSourceProvider {

    /**
     * Both tasks are submitted before either future is read, so the two sensors can be sampled at
     * the same time when the executor runs more than one thread; the get calls have no timeout and
     * wait until each task's own latch wait ends.
     */
    override fun getPair(): ListPair {
        return runCatching {
            // getDefaultSensor returns null on a device without that sensor; the null is passed on
            // unchanged and readSensor turns it into an empty list for that side only.
            val accelerometer = sensorManager!!.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
            val gyroscope = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE)

            val accelerometerReading = try {
                // The executor is looked up reflectively; invocation errors are unwrapped to their cause
                val executor = try {
                    // The cache id and method name match the gyroscope branch, so both tasks go to
                    // the executor returned by the same static method; the resolve arguments are
                    // evaluated only when the cache lookup returns null.
                    val cachedMethod = ReflectionCache.cached(-458035870)
                    ((cachedMethod ?: ReflectionCache.resolve(
                        TextUtils.lastIndexOf("", '0') + 53,
                        ((ViewConfiguration.getEdgeSlop() shr 16) + 53312).toChar(),
                        750 - (ViewConfiguration.getKeyRepeatTimeout() shr 16),
                        -1220903657,
                        false,
                        "component9",
                        arrayOf<Class<*>>()
                    )) as Method).invoke(null) as AbstractExecutorService
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // The Future itself is wrapped, not its value; submit can throw, for example
                // RejectedExecutionException from a shut-down executor, and the outer catch turns
                // that into an ErrorResult.
                SuccessResult(
                    executor.submit(
                        Callable {
                            val counter = accelerometerTaskCounter
                            accelerometerTaskParity = ((counter and 0x51) + (counter or 0x51)) % 128
                            // With accelerometer collection disabled, no listener is registered
                            // and the task returns an empty list at once.
                            if (configOf(this).accelerometerEnabled()) {
                                accelerometerTaskParity = (accelerometerTaskCounter + 117) % 128
                                // Count, timeout in milliseconds and rate come from the config,
                                // each through its own configOf call; with a count of 50 and a
                                // timeout of 1000 the read ends after the 50th event or after one
                                // second, whichever comes first.
                                val readings = readSensorFrom(
                                    this,
                                    accelerometer,
                                    configOf(this).accelerometerSampleCount(),
                                    configOf(this).accelerometerTimeout(),
                                    configOf(this).accelerometerRate()
                                )
                                val step = accelerometerTaskCounter + 87
                                accelerometerTaskParity = step % 128
                                if (step % 2 == 0) {
                                    val trap = 27 / 0
                                }
                                readings
                            } else {
                                val readings = emptyList<Any>()
                                accelerometerTaskCounter = (accelerometerTaskParity + 91) % 128
                                readings
                            }
                        }
                    )
                )
            } catch (t: Throwable) {
                // Covers failures of the reflective lookup, the cast to AbstractExecutorService
                // and submit; the gyroscope branch below is still attempted afterwards.
                ErrorResult(t)
            }

            val gyroscopeReading = try {
                // Same executor lookup and submission as the accelerometer branch, but the task
                // reads the gyroscope's enable flag, sample count, timeout and rate.
                val executor = try {
                    val cachedMethod = ReflectionCache.cached(-458035870)
                    ((cachedMethod ?: ReflectionCache.resolve(
                        Color.red(0) + 52,
                        (TextUtils.indexOf("", '0', 0, 0) + 53313).toChar(),
                        KeyEvent.getDeadChar(0, 0) + 750,
                        -1220903657,
                        false,
                        "component9",
                        arrayOf<Class<*>>()
                    )) as Method).invoke(null) as AbstractExecutorService
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                SuccessResult(
                    executor.submit(
                        Callable {
                            gyroscopeTaskParity = (gyroscopeTaskCounter + 53) % 128
                            // With gyroscope collection disabled, the task returns an empty list
                            // without registering a listener.
                            if (configOf(this).gyroscopeEnabled()) {
                                val step = gyroscopeTaskParity + 55
                                gyroscopeTaskCounter = step % 128
                                if (step % 2 != 0) {
                                    val readings = readSensorFrom(
                                        this,
                                        gyroscope,
                                        configOf(this).gyroscopeSampleCount(),
                                        configOf(this).gyroscopeTimeout(),
                                        configOf(this).gyroscopeRate()
                                    )
                                    val trap = 76 / 0
                                    readings
                                } else {
                                    readSensorFrom(
                                        this,
                                        gyroscope,
                                        configOf(this).gyroscopeSampleCount(),
                                        configOf(this).gyroscopeTimeout(),
                                        configOf(this).gyroscopeRate()
                                    )
                                }
                            } else {
                                val readings = emptyList<Any>()
                                gyroscopeTaskCounter = (gyroscopeTaskParity + 107) % 128
                                readings
                            }
                        }
                    )
                )
            } catch (t: Throwable) {
                ErrorResult(t)
            }

            // get() blocks until the accelerometer task finishes; an exception thrown inside the
            // task arrives wrapped in an ExecutionException and becomes an ErrorResult, so it does
            // not stop the gyroscope result from being read.
            val accelerometerResult = when (accelerometerReading) {
                is SuccessResult -> try {
                    val fetched = SuccessResult(accelerometerReading.value.get())
                    flowParity = (flowCounter + 17) % 128
                    fetched
                } catch (t: Throwable) {
                    ErrorResult(t)
                }
                is ErrorResult -> accelerometerReading
            }

            // An ErrorResult from submission passes through unchanged, while a SuccessResult is
            // unwrapped with a blocking get in the same way as the accelerometer.
            val gyroscopeResult = when (gyroscopeReading) {
                is SuccessResult -> try {
                    SuccessResult(gyroscopeReading.value.get())
                } catch (t: Throwable) {
                    ErrorResult(t)
                }
                is ErrorResult -> {
                    flowCounter = (flowParity + 11) % 128
                    gyroscopeReading
                }
            }

            // valueOrDefault is given an empty list for each side separately, so a failed
            // gyroscope read does not discard the accelerometer list, and the reverse.
            ListPair(
                accelerometerResult.valueOrDefault(emptyList()),
                gyroscopeResult.valueOrDefault(emptyList())
            )
        }.toOutcome().valueOrDefault(ListPair(emptyList<Any>(), emptyList<Any>()))
    }

    /**
     * Blocks the calling task thread while a listener fills a list, then returns that same list;
     * each entry holds the first three values of one sensor event.
     */
    private fun readSensor(sensor: Sensor?, sensorCount: Int, timeout: Long, dataRate: Int): List<Any> {
        if (sensor == null) {
            flowCounter = (flowParity + 125) % 128
            return emptyList()
        }
        if (sensorManager == null) {
            flowCounter = (flowParity + 123) % 128
            return emptyList()
        }

        // The latch counts down once per callback, so the wait ends early once sensorCount
        // callbacks have arrived; a count of 0 makes await return at once, and a negative count
        // makes the CountDownLatch constructor throw IllegalArgumentException, which ends as that
        // sensor's ErrorResult.
        val latch = CountDownLatch(sensorCount)
        // Shared with the listener, which appends to it from callbacks delivered through
        // CallbackExecutor.callbackHandler; this instance is what readSensor returns.
        val values = LinkedList<Any>()
        val listener = SensorValueListener(latch, values)
        // dataRate is passed as the sampling-rate argument of registerListener; if registration
        // fails no events arrive, so the wait lasts the full timeout and the list stays empty.
        sensorManager.registerListener(listener, sensor, dataRate, CallbackExecutor.callbackHandler)
        try {
            latch.await(timeout, TimeUnit.MILLISECONDS)
        } catch (e: InterruptedException) {
            // Ignore. Collection stops when in reaching timeout
        }
        // Callbacks stop only here, so events that arrive after the latch reaches zero but before
        // this call are still appended, and the list can hold more than sensorCount entries.
        sensorManager.unregisterListener(listener)

        return values
    }

    /**
     * State in this companion is shared by every SensorDataCollector instance and by the tasks
     * running on the executor.
     */
    companion object {
        private var table: ByteArray? = null
        private var tableOffset: Int = 0

        /**
         * This block must stay after the table and tableOffset declarations: property initializers
         * and init blocks run in source order, so an initializer placed later would overwrite what
         * initTable stores.
         */
        init {
            initTable()
        }

        private var decodeCounter: Int = 0
        private var decodeParity: Int = 1
        private var flowCounter: Int = 0
        private var flowParity: Int = 1
        private var decodeKey: Long = 694066305556844118L

        private var accelerometerTaskCounter: Int = 0
        private var accelerometerTaskParity: Int = 1
        private var gyroscopeTaskCounter: Int = 0
        private var gyroscopeTaskParity: Int = 1

        @JvmStatic
        fun initTable() {
            table = byteArrayOf()
            tableOffset = 61
        }

        // Rebuilds a short member name from the byte table
        private fun decodeName(offset: Byte, start: Short, size: Short): String {
            var index = offset * 4 + 4
            // size must be 0 or negative: size 0 gives a length of 1, size -1 gives 4, and size 1
            // gives -2, which makes the ByteArray constructor throw NegativeArraySizeException.
            val length = 1 - size * 3
            var current = 106 - start * 3
            val source = table
            val bytes = ByteArray(length)
            run fill@{
                var step: Int
                var written: Int
                // With no table the step is the length itself, so every byte, including the first,
                // is length lower than the one before it, and the table is never indexed.
                if (source == null) {
                    step = length
                    written = 0
                } else {
                    // With a table the first byte is current itself; when length is 1, as with
                    // size 0, the result ends here and the table is not read.
                    bytes[0] = current.toByte()
                    written = 1
                    if (written == length) {
                        return@fill
                    }
                    // Each later byte is the previous byte minus the next table entry, so the
                    // table stores differences between neighbouring bytes, read forward from
                    // index.
                    step = source[index].toInt()
                }
                while (true) {
                    current -= step
                    index++
                    bytes[written] = current.toByte()
                    written++
                    if (written == length) {
                        break
                    }
                    step = source!![index].toInt()
                }
            }
            // Each byte becomes one char with a zero high byte
            return String(CharArray(bytes.size) { (bytes[it].toInt() and 0xff).toChar() })
        }

        // Decodes an encoded string with the given key and stores the result in out[0]
        private fun decodeString(encoded: String?, key: Int, out: Array<Any?>) {
            var parity = decodeParity
            decodeCounter = (parity + 5) % 128
            val chars: CharArray?
            if (encoded != null) {
                parity += 79
                decodeCounter = parity % 128
                chars = encoded.toCharArray()
            } else {
                chars = null
            }
            // DecodeState carries the key in fst and the current position in snd, and the same
            // object is passed as both state arguments of every reflective call below.
            val state = DecodeState()
            state.fst = key
            // A null encoded string reaches the !! here and throws NullPointerException before any
            // decoding starts.
            val length = chars!!.size
            val codes = LongArray(length)
            state.snd = 0
            // The loop never advances snd itself; the method resolved under id 209517127, called
            // after each character, must move snd forward, or the same position is processed
            // again.
            while (state.snd < chars.size) {
                val position = state.snd
                decodeCounter = (decodeParity + 95) % 128
                val symbol = chars[position]
                val code = try {
                    val args = arrayOfNulls<Any>(3)
                    args[2] = state
                    args[1] = state
                    args[0] = symbol.code
                    // The first reflective call turns the character code and the state into a
                    // Long; once the method is cached, the resolve arguments and decodeName are
                    // skipped.
                    var method = ReflectionCache.cached(-492160285)
                    if (method == null) {
                        val minVolume = AudioTrack.getMinVolume()
                        method = ReflectionCache.resolve(
                            (34267 - View.MeasureSpec.getSize(0)).toChar(),
                            1936 - TextUtils.lastIndexOf("", '0', 0),
                            52 - (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1),
                            -1233503907,
                            false,
                            decodeName(0, 0, 0),
                            arrayOf<Class<*>>(java.lang.Integer.TYPE, Any::class.java, Any::class.java)
                        )
                    }
                    (method as Method).invoke(null, *args) as Long
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // Every code is XORed with decodeKey combined with a fixed mask, so a different
                // decodeKey changes every character produced.
                codes[position] = code xor (decodeKey xor 0x281d626b789f2955L)
                try {
                    val args = arrayOfNulls<Any>(2)
                    args[1] = state
                    args[0] = state
                    var method = ReflectionCache.cached(209517127)
                    if (method == null) {
                        val minVolume = AudioTrack.getMinVolume()
                        method = ReflectionCache.resolve(
                            (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1).toChar(),
                            Color.red(0) + 2812,
                            51 - TextUtils.indexOf("", ""),
                            1487731193,
                            false,
                            decodeName(0, 1, 0),
                            arrayOf<Class<*>>(Any::class.java, Any::class.java)
                        )
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }

            // The second pass resets snd to 0 and again relies on the same advancing method to
            // walk each position while codes are narrowed to chars.
            val decoded = CharArray(length)
            state.snd = 0
            decodeParity = (decodeCounter + 125) % 128
            while (state.snd < chars.size) {
                val position = state.snd
                // toInt().toChar() keeps only the low 16 bits, for example a code of 0x10041
                // becomes the char 0x0041.
                decoded[position] = codes[position].toInt().toChar()
                try {
                    val args = arrayOfNulls<Any>(2)
                    args[1] = state
                    args[0] = state
                    var method = ReflectionCache.cached(209517127)
                    if (method == null) {
                        val complexValue = TypedValue.complexToFloat(0)
                        method = ReflectionCache.resolve(
                            Color.argb(0, 0, 0, 0).toChar(),
                            (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 2812,
                            (if (complexValue > 0.0f) 1 else if (complexValue == 0.0f) 0 else -1) + 51,
                            1487731193,
                            false,
                            decodeName(0, 1, 0),
                            arrayOf<Class<*>>(Any::class.java, Any::class.java)
                        )
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            decodeParity = (decodeCounter + 125) % 128
            out[0] = String(decoded)
        }

        // Stores the combined value in the registry map under a decoded key
        private fun registerValue(value: Long, high: Long) {
            // high is merged into the upper 32 bits by XOR, so upper bits already set in value are
            // flipped rather than replaced: value 5 with high 1 gives 0x100000005, while value -1
            // with high 1 gives 0xFFFFFFFEFFFFFFFF.
            val combined = value xor (high shl 32)
            RegistryConfig::class.java.getField("").get(null)
            flowParity = (flowCounter + 35) % 128
            // The combined long goes to a static java.lang.Long method that takes a primitive long
            // and whose name is decoded at run time; its return value is what gets stored.
            val boxed = try {
                val args = arrayOf<Any?>(combined)
                val key = KeyEvent.keyCodeFromString("") + 45943
                val nameOut = arrayOfNulls<Any>(1)
                decodeString("", key, nameOut)
                val name = nameOut[0] as String
                val method = java.lang.Long::class.java.getMethod(name, java.lang.Long.TYPE)
                method.isAccessible = true
                method.invoke(null, *args)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            // The INSTANCE field of LongCache is the receiver for a no-argument method whose
            // result is the target of the later Map call.
            val registry = LongCache::class.java.getField("INSTANCE").get(null)
            val values = try {
                val method = LongCache::class.java.getMethod("")
                method.isAccessible = true
                method.invoke(registry)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            val keyOut = arrayOfNulls<Any>(1)
            decodeString("", ExpandableListView.getPackedPositionChild(0L) + 20342, keyOut)
            val entryKey = keyOut[0] as String
            try {
                val args = arrayOfNulls<Any>(2)
                args[1] = boxed
                args[0] = entryKey
                val putKey = KeyEvent.getDeadChar(0, 0) + 2677
                val nameOut = arrayOfNulls<Any>(1)
                decodeString("", putKey, nameOut)
                val name = nameOut[0] as String
                // The two-argument Map method is found by a decoded name and called with the
                // decoded key and the boxed value; invoke throws IllegalArgumentException if
                // values is not a Map.
                val method = Map::class.java.getMethod(name, Any::class.java, Any::class.java)
                method.isAccessible = true
                method.invoke(values, *args)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            val step = flowCounter + 7
            flowParity = step % 128
            if (step % 2 == 0) {
                val trap = 75 / 0
            }
        }

        /**
         * Static bridge that the submitted tasks use to reach the private readSensor on a given
         * collector, passing the sensor, count, timeout and rate through unchanged.
         */
        @JvmStatic
        fun readSensorFrom(
            collector: SensorDataCollector,
            sensor: Sensor?,
            sensorCount: Int,
            timeout: Long,
            dataRate: Int
        ): List<Any> {
            val step = flowParity + 39
            flowCounter = step % 128
            if (step % 2 != 0) {
                collector.readSensor(sensor, sensorCount, timeout, dataRate)
                throw NullPointerException()
            }
            return collector.readSensor(sensor, sensorCount, timeout, dataRate)
        }

        /**
         * Returns the collector's dataSource; each task calls it once per setting it reads, so
         * reading an enable flag and three settings takes four separate calls.
         */
        @JvmStatic
        fun configOf(collector: SensorDataCollector): LocationRequest {
            var parity = flowParity
            val step = parity + 89
            flowCounter = step % 128
            val odd = step % 2
            val config = collector.dataSource
            if (odd != 0) {
                throw NullPointerException()
            }
            parity += 115
            flowCounter = parity % 128
            return config
        }
    }

    /**
     * Receives events for one readSensor call, counting down the shared latch on every callback
     * and appending one entry per non-null event to the shared list.
     */
    class SensorValueListener internal constructor(
        private val latch: CountDownLatch,
        private val values: LinkedList<Any>
    ) : SensorEventListener {
        override fun onSensorChanged(event: SensorEvent?) {
            val counter = changeCounter
            changeParity = (((counter or 0x41) shl 1) - (counter xor 0x41)) % 128
            // Counting down before the null check means a null event still uses up one of the
            // requested samples, so the list can end shorter than sensorCount even though the
            // latch reached zero.
            latch.countDown()
            val values: FloatArray?
            if (event != null) {
                val current = changeCounter
                changeParity = ((current and 0x79) + (current or 0x79)) % 128
                values = event.values
            } else {
                val current = changeCounter
                changeParity = ((current and 0x17) + (current or 0x17)) % 128
                values = null
            }
            if (values == null) {
                val parity = changeParity
                val step = ((parity or 0x5f) shl 1) - (parity xor 0x5f)
                changeCounter = step % 128
                if (step % 2 != 0) {
                    throw NullPointerException()
                }
                return
            }
            // The three floats are copied into a new list, so a stored entry does not share the
            // event's array; an event with fewer than three values throws
            // ArrayIndexOutOfBoundsException here.
            this.values.add(listOf(values[0], values[1], values[2]))
            val parity = changeParity
            changeCounter = (((parity or 0x3d) shl 1) - (parity xor 0x3d)) % 128
        }

        override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
            changeCounter = (changeParity + 91) % 128
        }

        companion object {
            private var changeCounter: Int = 0
            private var changeParity: Int = 1

            @JvmField
            var callCount: Int = 0

            @JvmField
            var currentTimestamp: Int = 0

            // Refreshes the cached timestamp only once every 6089302 calls
            @JvmStatic
            fun currentTimestamp(): Int {
                // callCount is read before it is incremented, so call 0 refreshes, calls 1 to
                // 6089301 return the cached value, and call 6089302 refreshes again.
                val count = callCount
                val remainder = count % 6089302
                callCount = count + 1
                if (remainder != 0) {
                    return currentTimestamp
                }
                // elapsedRealtime gives milliseconds since boot as a Long; toInt keeps the low 32
                // bits, so the stored value turns negative once uptime passes 2^31 ms, about 24.8
                // days.
                currentTimestamp = SystemClock.elapsedRealtime().toInt()
                return currentTimestamp
            }
        }
    }
}
