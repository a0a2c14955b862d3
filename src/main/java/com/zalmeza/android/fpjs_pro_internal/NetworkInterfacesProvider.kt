/*
 * Enumerates the device's network interfaces and returns each one's name and up state wrapped in
 * an Outcome. collectInterfaces hands an InterfaceListTask to a helper method found through
 * ReflectionCache and invokes it statically, so the task runs inside that helper. The task walks
 * NetworkInterface.getNetworkInterfaces and builds NetworkInterfaceInfo snapshots. The companion
 * counters are static, so they are shared by all instances and threads, and they are updated with
 * mod-128 arithmetic around the real work.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.graphics.Color
import android.text.AndroidCharacter
import android.view.Gravity
import java.lang.reflect.Method
import java.net.NetworkInterface
import java.util.ArrayList
import java.util.Collections
import kotlin.jvm.functions.Function0

class NetworkInterfacesProvider {

    companion object {
        private var byteKeys: ByteArray? = null
        private var baseOffset: Int = 0
        private var keyBytes: ByteArray? = null
        private var cursorA: Int = 0
        private var cursorB: Int = 0
        private var charTable: CharArray? = null
    }

    @Suppress("UNCHECKED_CAST")
    fun collectInterfaces(): Outcome<List<NetworkInterfaceInfo>, *> {
        val task = InterfaceListTask(this)

        val outcome = try {
            // Arguments follow the resolved signature in order (a long, the Function0 task, an int
            // and an Object), so here they are 0L, task, 1 and null.
            val args = arrayOfNulls<Any>(4)
            args[3] = null
            args[2] = 1
            args[1] = task
            args[0] = 0L
            // The "component5" helper is resolved reflectively and cached
            val method = (ReflectionCache.lookup(540638496) ?: ReflectionCache.resolve(51 + Color.green(0), (49897 - AndroidCharacter.getMirror('0').code).toChar(), 224 - Gravity.getAbsoluteGravity(0, 0), 1941040469, false, "component5", arrayOf<Class<*>>(Long::class.javaPrimitiveType!!, Function0::class.java, Int::class.javaPrimitiveType!!, Any::class.java))) as Method
            method.invoke(null, *args) as Outcome<List<NetworkInterfaceInfo>, *>
        } catch (e: Throwable) {
            // Method.invoke wraps errors thrown by the helper in InvocationTargetException, so the
            // cause is rethrown to give callers the original exception; a throwable without a
            // cause propagates unchanged.
            e.cause?.let { throw it }
            throw e
        }

        val counter = cursorB
        // (c or 9) + (c and 9) equals c + 9, so a cursorB of 0 gives a cursorA of 9.
        cursorA = ((counter or 9) + (counter and 9)) % 128
        return outcome
    }

    private class InterfaceListTask(private val outer: NetworkInterfacesProvider) : Function0<List<NetworkInterfaceInfo>> {

        companion object {
            private var guardE: Int = 0
            private var guardI: Int = 1
        }

        private fun listInterfaces(): List<NetworkInterfaceInfo> {
            val enumeration = NetworkInterface.getNetworkInterfaces()!!
            // Collections.list copies the enumeration into a list, so the result keeps the order
            // the platform reports.
            val interfaces = Collections.list(enumeration).toList()
            val result = ArrayList<NetworkInterfaceInfo>()
            // The xor plus shifted-and form is guardI + 43, so a guardI of 1 gives a guardE of 44.
            guardE = ((guardI xor 43) + ((guardI and 43) shl 1)) % 128

            for (networkInterface in interfaces) {
                // Interfaces whose properties cannot be read are skipped
                val outcome: Outcome<NetworkInterfaceInfo?, *> = try {
                    // isUp can throw SocketException, which ends up in Failure instead of stopping
                    // the loop.
                    val info = NetworkInterfaceInfo(networkInterface.name!!, networkInterface.isUp)
                    Success(info).also { guardE = (guardI + 65) % 128 }
                } catch (e: Throwable) {
                    Failure(e)
                }

                val info = OutcomeUtils.valueOrDefault(outcome, null)
                if (info != null) {
                    val counter = guardE
                    // ((c or 115) shl 1) - (c xor 115) equals c + 115 before the modulo.
                    guardI = (((counter or 115) shl 1) - (counter xor 115)) % 128
                    result.add(info)
                    guardE = ((guardI xor 87) + ((guardI and 87) shl 1)) % 128
                }
            }
            return result
        }

        override fun invoke(): List<NetworkInterfaceInfo> {
            val counter = guardE + 115
            guardI = counter % 128
            if (counter % 2 == 0) {
                listInterfaces()
                throw NullPointerException()
            }
            val interfaces = listInterfaces()
            guardE = (guardI + 11) % 128
            return interfaces
        }
    }

    /**
     * An immutable snapshot taken at collection time; the getters return the stored name and flag
     * rather than querying the interface again.
     */
    class NetworkInterfaceInfo(private val name: String, private val up: Boolean) {

        companion object {
            private var guardA: Int = 0
            private var guardB: Int = 1
        }

        fun getName(): String {
            val counter = guardA
            // Each call to getName steps the shared counters: (c and 65) + (c or 65) is c + 65,
            // and the later form adds 37, so a guardA of 0 sets guardB to 65 and guardA to 102.
            val next = ((counter and 65) + (counter or 65)) % 128
            guardB = next
            val value = name
            guardA = (((next or 37) shl 1) - (next xor 37)) % 128
            return value
        }

        fun isUp(): Boolean {
            val counter = guardB
            val value = up
            val next = (counter and 95) + (counter or 95)
            guardA = next % 128
            if (next % 2 != 0) {
                throw NullPointerException()
            }
            return value
        }
    }
}
