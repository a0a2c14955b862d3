/*
 * Supplies the SELinux status as an Int through the Function0 interface, so callers can pass it
 * around as a lambda. invoke delegates to getSelinuxStatus, which takes the native signal provider
 * from the source, requires DataSource.isSupported() and converts the provider's status to Int.
 * The counters live in the companion object, so every instance reads and writes the same pair.
 */
package com.zalmeza.android.fpjs_pro_internal

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

internal class SelinuxStatusReader(private val source: SelinuxStatusSource) : Lambda<Int>(0), Function0<Int> {

    override fun invoke(): Int {
        guardCounter = (flowCounter + 41) % 128
        // Any exception from getSelinuxStatus propagates unchanged out of invoke.
        val selinuxStatus = getSelinuxStatus()
        val step = guardCounter + 57
        flowCounter = step % 128
        if (step % 2 != 0) {
            throw NullPointerException()
        }
        return selinuxStatus
    }

    fun getSelinuxStatus(): Int {
        flowCounter = (guardCounter + 93) % 128
        val provider = source.nativeSignalProvider
        // The support check runs after the provider has been fetched but before its status is
        // read, so an unsupported data source fails with FingerprintException no matter what the
        // provider holds.
        if (!DataSource.isSupported()) {
            throw FingerprintException()
        }
        // A null status from component13 becomes an IllegalStateException, so the method never
        // returns a placeholder value.
        val status = provider.component13() ?: throw IllegalStateException("SELinux status unavailable")
        val step = guardCounter + 25
        flowCounter = step % 128
        if (step % 2 != 0) {
            status.toInt()
            throw NullPointerException()
        }
        val intValue = status.toInt()
        val nextStep = flowCounter + 25
        guardCounter = nextStep % 128
        if (nextStep % 2 == 0) {
            throw ArithmeticException("/ by zero")
        }
        guardCounter = (flowCounter + 73) % 128
        return intValue
    }

    companion object {
        // Control-flow counters.
        private var flowCounter: Int = 0
        private var guardCounter: Int = 1
    }
}
