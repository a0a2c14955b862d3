/*
 * Delivers a location to a ResultCallback through a FusedLocationProviderClient. invoke packs the
 * handler and the callback into an array and enters dispatchCallback with a key pair and a layout
 * that match fetchAndObserve. fetchAndObserve attaches success and failure listeners to the
 * client's last-location task on CallbackExecutor's executor. Success forwards the value to the
 * callback. Failure re-enters dispatchCallback with another key pair and a different array layout,
 * and the callback then receives null. Companion counters drive checks that throw on odd sums.
 */
package com.zalmeza.android.fpjs_pro_internal

import com.google.android.gms.location.FusedLocationProviderClient
import java.util.concurrent.Executor
import kotlin.jvm.internal.Lambda

/**
 * Runs when given a ResultCallback. The key pair passed to dispatchCallback picks the body: either
 * the callback gets null, or it is fed from the fused client's location task.
 */
internal class TaskResultHandler(
    private val fetcher: FusedLocationProviderClient?
) : Lambda<Unit>(1), Function1<ResultCallback, Unit> {

    override fun invoke(callback: ResultCallback) {
        phase = (counter + 81) % 128
        // fetchAndObserve reads this order back, with the handler first and the callback second;
        // the key pair sums to 1.
        val args = arrayOf<Any?>(this, callback)
        val firstNoise = NoiseSource.next()
        val secondNoise = NoiseSource.next()
        val thirdNoise = NoiseSource.next()
        // The noise draws are passed out of order: the fourth draw goes first and the first draw
        // goes last.
        dispatchCallback(NoiseSource.next(), secondNoise, args, -1484586633, 1484586634, thirdNoise, firstNoise)
        val step = counter + 61
        phase = step % 128
        // This check runs after dispatchCallback returns, so the listeners are already attached
        // when it fires.
        if (step % 2 != 0) {
            throw NullPointerException()
        }
    }

    companion object {
        // Obfuscation counters; they only steer the parity traps.
        private var phase: Int = 0
        private var counter: Int = 1

        // Opaque arithmetic on the keys picks either the failure body or fetchAndObserve.
        @JvmStatic
        fun dispatchCallback(
            noise0: Int,
            noise1: Int,
            args: Array<Any?>,
            key0: Int,
            key1: Int,
            noise2: Int,
            noise3: Int
        ): Any? {
            val notNoise3 = noise3.inv()
            val mixA = (notNoise3 or key1).inv() or (key0 or key1).inv()
            val mixB = key0 or noise3
            val mixC = (noise3 or key1.inv()).inv() or (notNoise3 or key0.inv()).inv() or mixB.inv()
            val sum = key0 + key1 + noise1 + 1350191703 * noise2 + -44904237 * noise0
            val square = sum * sum
            val mixed = key0 * 1657715387 + 2046152777 + key1 * 1657715387 + mixA * -918 + mixB * 918 + mixC * 918 +
                noise1 * 1657716305 + noise2 * 1507858311 + noise0 * 1845144771 + square * 155058176
            // Callers pass key pairs summing to 1 (invoke) or 0 (onFailure), and each builds the
            // array its body reads: handler then callback for fetchAndObserve, callback then error
            // for the null-result body.
            if (key0 * -560584373 - 948043776 + -560584373 * key1 + -826660534 * mixA + mixB * 826660534 +
                826660534 * mixC + 266076160 * noise1 + -71041024 * noise2 + -766246912 * noise0 +
                1339949056 * square + mixed * mixed * 417464320 != 1
            ) {
                val callback = args[0] as ResultCallback
                // The error is read, but only null is passed on, so the callback gets the same
                // value as for a successful lookup with no location.
                val error = args[1] as Exception?
                val current = counter
                phase = ((current and 0x55) + (current or 0x55)) % 128
                callback.onResult(null)
                val phaseValue = phase
                counter = (((phaseValue or 0x3f) shl 1) - (phaseValue xor 0x3f)) % 128
                return null
            }
            return fetchAndObserve(args)
        }

        @JvmStatic
        private fun onFailure(callback: ResultCallback, ex: Exception) {
            // Here the callback sits at index 0, not index 1 as in invoke, and the null-result
            // body depends on this layout.
            val args = arrayOf<Any?>(callback, ex)
            val firstNoise = NoiseSource.next()
            val secondNoise = NoiseSource.next()
            val thirdNoise = NoiseSource.next()
            dispatchCallback(NoiseSource.next(), secondNoise, args, -472018782, 472018782, thirdNoise, firstNoise)
        }

        @JvmStatic
        private fun onSuccess(successPath: Function1<Any?, Any?>, value: Any?) {
            val current = counter
            phase = (((current or 0x23) shl 1) - (current xor 0x23)) % 128
            // The callback receives the value before the noise comparison below runs, so a throw
            // from that comparison comes after delivery.
            successPath.invoke(value)
            val tick = NoiseSource.next()
            val inverted = ((0x76f9c744 and tick) or (0x76f9c744 xor tick)).inv()
            val lowerTerm = 966416495 + ((inverted and 0x10420a1) or (0x10420a1 xor inverted)) * -140 -
                (-(-(((0x77fde7e5 and tick) or (0x77fde7e5 xor tick)).inv() * 70))).inv() - 1
            val upperTerm = ((tick or 0x53fc20a5).inv() or 0x2505e7e1) * 70
            val tick1 = NoiseSource.next()
            val notTick1 = tick1.inv()
            val inverted1 = ((notTick1 and 0x79ff3932) or (notTick1 xor 0x79ff3932)).inv()
            val bound = 1782544367 - (-(-(((inverted1 and 0x86004641.toInt()) or (inverted1 xor 0x86004641.toInt()) or
                ((0xdef2d6fd.toInt() xor tick1) or (0xdef2d6fd.toInt() and tick1)).inv()) * 717))).inv()
            val notTick1Again = tick1.inv()
            val inverted2 = ((notTick1Again and 0xdef2d6fd.toInt()) or (0xdef2d6fd.toInt() xor notTick1Again)).inv()
            val merged = (inverted2 and 0x86004641.toInt()) or (inverted2 xor 0x86004641.toInt())
            val inverted3 = (tick1 or 0x79ff3932).inv()
            val bound1 = -(-(((inverted3 and merged) or (merged xor inverted3)) * 717))
            if ((((lowerTerm or upperTerm) shl 1) - (upperTerm xor lowerTerm)) <= (bound and bound1) + (bound1 or bound)) {
                throw NullPointerException()
            }
        }

        @JvmStatic
        private fun fetchAndObserve(args: Array<Any?>): Any? {
            val handler = args[0] as TaskResultHandler
            val callback = args[1] as ResultCallback
            val client = handler.fetcher
            // A null fetcher and a null Task both throw NullPointerException here, before any
            // listener is attached.
            val task = client!!.lastLocation!!
            val executor: Executor = CallbackExecutor.executor
            // Wraps callback.onResult so that onSuccess can forward the raw listener value, which
            // may be a null Location.
            val function: Function1<Any?, Any?> = { callback.onResult(it) }
            // Both listeners run on CallbackExecutor.executor instead of the Task's default
            // main-thread executor.
            task.addOnSuccessListener(executor) { value -> onSuccess(function, value) }
                .addOnFailureListener(CallbackExecutor.executor) { error -> onFailure(callback, error) }
            val step = counter + 117
            phase = step % 128
            if (step % 2 != 0) {
                throw NullPointerException()
            }
            return null
        }
    }
}
