/*
 * AppInfoReader turns a package name into a PackageDirPair holding that name and the app's data
 * directory. resolve wraps the lookup in a DataDirLoader and passes it to a static runner method
 * fetched through ReflectionCache. It then unwraps the runner's Outcome, falling back to a pair of
 * nulls. DataDirLoader, a function of a SafeWithTimeoutProContext, reaches the reader's private
 * PackageManager through the static getPackageManager accessor. The seq counters in both
 * companions are stepped on each call but never become part of a returned value.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.content.pm.PackageManager
import android.text.TextUtils
import android.view.ViewConfiguration
import com.zalmeza.android.fpjs_pro.tools.threading.SafeWithTimeoutProContext
import java.lang.reflect.Method

class AppInfoReader(
    private val packageManager: PackageManager?
) : ResourceResolver {

    override fun resolve(key: String): PackageDirPair {
        val loader = DataDirLoader(this, key)
        val result: Outcome<PackageDirPair, *>
        try {
            // The six slots line up with the parameter types below: a long, two booleans, the
            // loader as a Function1, an int and an object.
            val args = arrayOfNulls<Any>(6)
            args[5] = null
            args[4] = 7
            args[3] = loader
            args[2] = false
            args[1] = false
            args[0] = 0L
            // The runner is looked up by id first and resolved only on a miss
            var method = ReflectionCache.lookup(1041937172)
            if (method == null) {
                val first = (ViewConfiguration.getDoubleTapTimeout() shr 16) + 51
                val marker = (49848 - TextUtils.indexOf("", '0')).toChar()
                val second = (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 224
                val booleanType = java.lang.Boolean.TYPE
                val types = arrayOf<Class<*>>(
                    java.lang.Long.TYPE,
                    booleanType,
                    booleanType,
                    Function1::class.java,
                    java.lang.Integer.TYPE,
                    Any::class.java,
                )
                // On a miss, the method is resolved from these computed values, the numeric id and
                // the parameter type list, so the types must stay in step with args.
                method = ReflectionCache.resolve(first, marker, second, 1838293857, false, "vD14832N6715", types)
            }
            // A null receiver means the runner must be a static method.
            result = (method as Method).invoke(null, *args) as Outcome<PackageDirPair, *>
        } catch (e: Throwable) {
            // Method.invoke wraps failures in InvocationTargetException, so rethrowing the cause
            // hands callers the runner's own exception.
            throw e.cause ?: e
        }
        val dataDir = result.valueOrDefault(PackageDirPair(null, null))
        val c = seqC
        // ((c or b) shl 1) - (c xor b) equals c + b, so seqB becomes (seqC + 75) mod 128; with
        // seqC = 1 that is 76.
        val step = ((c or 0x4b) shl 1) - (c xor 0x4b)
        seqB = step % 128
        if (step % 2 != 0) {
            22 / 0
        }
        return dataDir
    }

    companion object {
        private var seqB: Int = 0

        private var seqC: Int = 1

        @JvmStatic
        fun getPackageManager(appInfoReader: AppInfoReader): PackageManager? {
            val c = seqC
            val nextIndex = (((c or 0x2f) shl 1) - (c xor 0x2f)) % 128
            seqB = nextIndex
            val manager = appInfoReader.packageManager
            seqC = ((nextIndex and 3) + (nextIndex or 3)) % 128
            return manager
        }
    }
}

/**
 * The context argument is accepted to fit the runner's Function1 slot, but load never reads it.
 */
class DataDirLoader internal constructor(
    private val reader: AppInfoReader,
    private val packageName: String,
) : (SafeWithTimeoutProContext) -> PackageDirPair {

    fun load(context: SafeWithTimeoutProContext): PackageDirPair {
        // If the reader was built with a null PackageManager, the !! throws NullPointerException
        // here.
        val manager = AppInfoReader.getPackageManager(reader)!!
        // PackageManager.getApplicationInfo throws NameNotFoundException when the package is not
        // installed. GET_META_DATA also loads the app's meta-data bundle.
        val dataDir = manager.getApplicationInfo(packageName, PackageManager.GET_META_DATA).dataDir
        val result = PackageDirPair(packageName, dataDir)
        val d = seqD
        seqW = ((d xor 0xd) + ((d and 0xd) shl 1)) % 128
        return result
    }

    override fun invoke(context: SafeWithTimeoutProContext): PackageDirPair {
        val step = seqD + 85
        seqW = step % 128
        if (step % 2 != 0) {
            load(context)
            throw NullPointerException()
        }
        return load(context)
    }

    companion object {
        private var seqD: Int = 1

        private var seqW: Int = 0

        /**
         * This call counter is shared across all instances and is read and advanced only by
         * sampleMemory.
         */
        @JvmField
        var calls: Int = 0

        @JvmField
        var cachedMemory: Int = 0

        /**
         * Returns the runtime's max memory, re-read only once every 6983822 calls.
         */
        @JvmStatic
        fun sampleMemory(): Int {
            val count = calls
            // The phase is 0 on calls 0, 6983822, 13967644 and so on, so the very first call
            // always reads fresh and later calls reuse cachedMemory.
            val phase = count % 6983822
            calls = count + 1
            if (phase != 0) {
                return cachedMemory
            }
            // toInt keeps only the low 32 bits of the byte count that maxMemory returns.
            cachedMemory = Runtime.getRuntime().maxMemory().toInt()
            return cachedMemory
        }
    }
}
