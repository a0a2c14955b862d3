/*
 * Builds a map from each entry of a fixed signal-variant list to three timestamp values read from
 * a data source, and returns that map wrapped in an Outcome. collectTimestamps creates a
 * TimestampsLambda bound to this collector and hands it to a method that is resolved and invoked
 * through reflection. That method returns the Outcome. The lambda reaches the collector's private
 * providers and fileSource only through the companion accessors providersOf and dataSourceOf.
 * Static guard counters in both companions advance on every call, and each advance is followed by
 * a parity check that throws on one outcome.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.graphics.Color
import android.view.KeyEvent
import android.widget.ExpandableListView

import com.zalmeza.android.fpjs_pro.raw_signal_providers.file_timestamps.FileTimestamps

import java.lang.reflect.Method

import kotlin.jvm.functions.Function0

internal class FileTimestampsCollector(
    private val fileSource: DataSource,
) {
    /**
     * The Outcome comes from the reflected static method, which receives the lambda as its
     * Function0 argument. That method decides whether and how the lambda runs, and any exception
     * it raises propagates out of this method.
     */
    fun collectTimestamps(): Outcome<Map<String, Array<Long>?>, Throwable> {
        val reader = TimestampsLambda(this)
        // The collection helper is resolved and invoked reflectively.
        val result =
            try {
                // On a cache miss, resolve is asked for a method whose parameter types are long,
                // Function0, int and Object. These must stay in step with the four arguments
                // passed to invoke below.
                val cached = ReflectionCache.cached(540638496)
                val method = (cached ?: ReflectionCache.resolve(
                    ExpandableListView.getPackedPositionType(0L) + 51,
                    (49849 - Color.green(0)).toChar(),
                    KeyEvent.getModifierMetaStateMask().toByte() + 225,
                    1941040469,
                    false,
                    "component5",
                    arrayOf<Class<*>?>(
                        Long::class.javaPrimitiveType,
                        Function0::class.java,
                        Int::class.javaPrimitiveType,
                        Any::class.java,
                    ),
                )) as Method
                @Suppress("UNCHECKED_CAST")
                (method.invoke(null, 0L, reader, 1, null) as Outcome<Map<String, Array<Long>?>, Throwable>)
            } catch (e: Throwable) {
                // Method.invoke wraps anything thrown inside the target in
                // InvocationTargetException. Rethrowing the cause surfaces the real error, and
                // when there is no cause the caught throwable itself is rethrown.
                throw e.cause ?: e
            }
        val current = counterA
        // (x and k) + (x or k) equals x + k. With counterA at 90 after one providersOf call, check
        // is 175, which is odd, so the result is returned.
        val check = (current and 85) + (current or 85)
        counterB = check % 128
        if (check % 2 == 0) {
            throw NullPointerException()
        }
        return result
    }

    /**
     * List order sets iteration order in readTimestamps, and so the insertion order of the
     * resulting LinkedHashMap. Two entries with the same code would share one key, and the later
     * one would overwrite the earlier.
     */
    private val providers: List<SignalVariants> =
        listOf(
            SignalVariants.StateHolder12.instance,
            SignalVariants.StateHolder13.instance,
            SignalVariants.StateHolder14.instance,
            SignalVariants.Variant30.instance,
            SignalVariants.Variant342.instance,
            SignalVariants.Variant352.instance,
            SignalVariants.Variant362.instance,
            SignalVariants.Variant37.instance,
            SignalVariants.Variant41.instance,
            SignalVariants.Variant42.instance,
            SignalVariants.Variant43.instance,
            SignalVariants.Variant44.instance,
            SignalVariants.Variant472.instance,
            SignalVariants.Variant50.instance,
            SignalVariants.Variant512.instance,
            SignalVariants.Variant522.instance,
            SignalVariants.Variant532.instance,
            SignalVariants.Variant3.instance,
            SignalVariants.Variant4.instance,
            SignalVariants.Variant5.instance,
            SignalVariants.Variant45.instance,
            SignalVariants.Variant46.instance,
            SignalVariants.Variant482.instance,
            SignalVariants.Variant49.instance,
            SignalVariants.Variant7.instance,
            SignalVariants.Variant9.instance,
            SignalVariants.Variant102.instance,
            SignalVariants.Variant11.instance,
            SignalVariants.Variant122.instance,
            SignalVariants.Variant14.instance,
            SignalVariants.Variant152.instance,
            SignalVariants.Variant16.instance,
            SignalVariants.Variant17.instance,
            SignalVariants.Variant18.instance,
            SignalVariants.Variant192.instance,
            SignalVariants.Variant202.instance,
            SignalVariants.Variant21.instance,
            SignalVariants.Variant22.instance,
            SignalVariants.Variant232.instance,
            SignalVariants.Variant24.instance,
            SignalVariants.Variant252.instance,
            SignalVariants.Variant262.instance,
            SignalVariants.Variant27.instance,
            SignalVariants.Variant28.instance,
            SignalVariants.Variant29.instance,
            SignalVariants.Variant302.instance,
            SignalVariants.Variant312.instance,
            SignalVariants.Variant33.instance,
            SignalVariants.Variant34.instance,
            SignalVariants.Variant35.instance,
            SignalVariants.Variant36.instance,
            SignalVariants.Variant372.instance,
            SignalVariants.Variant382.instance,
            SignalVariants.Variant392.instance,
            SignalVariants.Variant402.instance,
            SignalVariants.Variant412.instance,
            SignalVariants.Variant422.instance,
            SignalVariants.Variant432.instance,
            SignalVariants.Variant442.instance,
            SignalVariants.Variant452.instance,
            SignalVariants.Variant462.instance,
            SignalVariants.Variant47.instance,
            SignalVariants.Variant48.instance,
            SignalVariants.Variant492.instance,
            SignalVariants.Variant502.instance,
            SignalVariants.Variant51.instance,
            SignalVariants.Variant52.instance,
            SignalVariants.Variant6.instance,
            SignalVariants.Variant53.instance,
            SignalVariants.Variant54.instance,
            SignalVariants.HolderI02.instance,
            SignalVariants.HolderH02.instance,
            SignalVariants.HolderJ02.instance,
            SignalVariants.HolderK02.instance,
            SignalVariants.HolderM02.instance,
            SignalVariants.HolderN02.instance,
            SignalVariants.HolderL02.instance,
            SignalVariants.Variant322.instance,
            SignalVariants.Variant332.instance,
            SignalVariants.SingletonD3.instance,
            SignalVariants.SingletonF3.instance,
        )

    /**
     * Function0 handed to the reflected method; invoke delegates to readTimestamps and passes its
     * map straight through.
     */
    private class TimestampsLambda(
        private val collector: FileTimestampsCollector,
    ) : () -> Map<String, Array<Long>?> {
        override fun invoke(): Map<String, Array<Long>?> {
            val current = counterC
            // (x xor 5) + ((x and 5) shl 1) equals x + 5. With counterC at 0, counterD becomes 5.
            counterD = ((current xor 5) + ((current and 5) shl 1)) % 128
            val map = readTimestamps()
            // From counterC 0 the step is 99, which is odd, so the map is returned.
            val step = counterC + 99
            counterD = step % 128
            if (step % 2 == 0) {
                throw ArithmeticException("/ by zero")
            }
            return map
        }

        // Any exception raised while collecting is captured as an ErrorResult and rethrown after
        // the guard step below. A single failing entry therefore aborts the whole map rather than
        // being skipped.
        fun readTimestamps(): Map<String, Array<Long>?> {
            val result: Outcome<Map<String, Array<Long>?>, Throwable> =
                try {
                    val map = LinkedHashMap<String, Array<Long>?>()
                    val iterator = providersOf(collector).iterator()
                    val start = counterD
                    // This expression equals counterD + 23. From counterD 5 it sets counterC to
                    // 28.
                    counterC = ((start xor 23) + ((start and 23) shl 1)) % 128
                    while (iterator.hasNext()) {
                        val current = counterC
                        // ((x or 1) shl 1) - (x xor 1) equals x + 1. counterC stays at 28 across
                        // iterations, so step is 29 each time, which is odd and does not throw.
                        val step = ((current or 1) shl 1) - (current xor 1)
                        counterD = step % 128
                        val item = iterator.next()
                        val key = item.code.toString()
                        val source = dataSourceOf(collector)
                        val path = item.name
                        // Support is checked on every iteration, not once. If it is false, the
                        // loop stops with SourceUnavailableException, which becomes an
                        // ErrorResult.
                        val available = DataSource.isSupported()
                        if (step % 2 == 0) {
                            throw ArithmeticException("/ by zero")
                        }
                        if (!available) {
                            throw SourceUnavailableException()
                        }
                        // The lookup is by the variant's name. A null return yields a null entry
                        // rather than an error.
                        val timestamps = source.component5(path)
                        val values: Array<Long>?
                        if (timestamps != null) {
                            // The access time comes from the timestamps object directly. The
                            // second and third values come from FileTimestamps.dispatch on the
                            // same object, cast to Long, so a non-Long return fails the whole
                            // collection.
                            val first = timestamps.getAccessTime()
                            val secondArgs = arrayOf<Any>(timestamps)
                            // Four tokens are drawn per dispatch, and they are passed in a
                            // different order from the order they are drawn. Reordering these
                            // declarations or the inline next() call changes which token lands in
                            // which argument slot.
                            val d1 = TimestampTokens.next()
                            val d2 = TimestampTokens.next()
                            val d4 = TimestampTokens.next()
                            val second = FileTimestamps.dispatch(
                                d2, d1, -128570300, secondArgs, 128570301, TimestampTokens.next(), d4,
                            ) as Long
                            val thirdArgs = arrayOf<Any>(timestamps)
                            val d6 = TimestampTokens.next()
                            val d7 = TimestampTokens.next()
                            val d8 = TimestampTokens.next()
                            val third = FileTimestamps.dispatch(
                                d7, d6, 1512318028, thirdArgs, -1512318028, TimestampTokens.next(), d8,
                            ) as Long
                            values = arrayOf(first, second, third)
                        } else {
                            val guard = counterC
                            // Equals counterC + 85; from 28 this sets counterD to 113.
                            counterD = (((guard or 85) shl 1) - (guard xor 85)) % 128
                            values = null
                        }
                        // The key is stored even when values is null, so every provider code
                        // appears in the map.
                        map[key] = values
                    }
                    SuccessResult(map)
                } catch (e: Throwable) {
                    ErrorResult(e)
                }
            return when (result) {
                is SuccessResult -> {
                    // Starting from counterD at 29, step is 52, which is even, so the map is
                    // returned.
                    val step = counterD + 23
                    counterC = step % 128
                    val map = result.value
                    if (step % 2 != 0) {
                        throw NullPointerException()
                    }
                    map
                }
                is ErrorResult -> {
                    val state = counterD
                    // (x and 31) + (x or 31) equals x + 31. From 29 this gives 60, which is even,
                    // so the captured error is thrown.
                    val step = (state and 31) + (state or 31)
                    counterC = step % 128
                    val error = result.error
                    if (step % 2 != 0) {
                        throw ArithmeticException("/ by zero")
                    }
                    throw error
                }
            }
        }

        // These counters are static, so every lambda instance shares and advances them.
        companion object {
            // Guard counters; their parity is checked at fixed points.
            private var counterC = 0
            private var counterD = 1
        }
    }

    companion object {
        // Guard counters; their parity is checked at fixed points.
        private var counterA = 0
        private var counterB = 1

        /**
         * Gives the nested lambda access to the private fileSource. From counterA 0 the step is
         * 25; after one providersOf call it is 115. Both are odd, so the source is returned.
         */
        @JvmStatic
        fun dataSourceOf(collector: FileTimestampsCollector): DataSource {
            val current = counterA
            counterB = (current + 45) % 128
            val source = collector.fileSource
            val step = (current and 25) + (current or 25)
            counterB = step % 128
            if (step % 2 == 0) {
                throw NullPointerException()
            }
            return source
        }

        @JvmStatic
        fun providersOf(collector: FileTimestampsCollector): List<SignalVariants> {
            // From counterA 0, step is 31, and counterA then becomes 31 + 59 = 90. A second call
            // moves counterA to 52.
            val step = (counterA + 31) % 128
            counterB = step
            val list = collector.providers
            counterA = ((step and 59) + (step or 59)) % 128
            return list
        }
    }
}
