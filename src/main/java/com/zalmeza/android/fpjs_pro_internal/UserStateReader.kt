/*
 * Gathers three facts about the current Android user into a ProcessInfo: how many profiles it has,
 * whether it is a managed profile and whether it is the system user. processInfo wraps these reads
 * in a UserStateLambda and passes that lambda, with fixed arguments, to a static helper found
 * through ReflectionCache. It then unwraps the AnalysisInput the helper returns. The lambda
 * reaches the private userManager through the companion's getUserManager.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.os.Build
import android.os.UserManager
import android.view.KeyEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.zalmeza.android.fpjs_pro.tools.threading.SafeWithTimeoutProContext
import java.lang.reflect.Method

class UserStateReader(private val userManager: UserManager?) : DeviceInfoProvider {

    companion object {
        private var callCounter = 0
        private var stateCounter = 1

        @JvmStatic
        fun getUserManager(reader: UserStateReader): UserManager? {
            val next = stateCounter + 79
            callCounter = next % 128
            val remainder = next % 2
            val manager = reader.userManager
            if (remainder != 0) {
                null!!
            }
            return manager
        }
    }

    /**
     * Ignores its context argument, and every read goes through getUserManager with !!, so a null
     * userManager throws NullPointerException inside the lambda.
     */
    private class UserStateLambda(
        private val owner: UserStateReader
    ) : (SafeWithTimeoutProContext) -> ProcessInfo {

        companion object {
            private var callCounter = 0
            private var stateCounter = 1
        }

        fun createResult(context: SafeWithTimeoutProContext): ProcessInfo {
            stateCounter = (callCounter + 109) % 128
            val manager = getUserManager(owner)!!
            // userProfiles lists the profiles of the calling user, including the user's own
            // profile, and only their count is kept.
            val size = manager.userProfiles.size
            val isManagedProfile: Boolean?

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val managedNext = callCounter + 91
                stateCounter = managedNext % 128

                if (managedNext % 2 == 0) {
                    getUserManager(owner)!!.isManagedProfile
                    null!!
                }
                isManagedProfile = getUserManager(owner)!!.isManagedProfile
            } else {
                stateCounter = (callCounter + 39) % 128
                isManagedProfile = null
            }
            val next = stateCounter + 87
            callCounter = next % 128
            if (next % 2 != 0) {
                getUserManager(owner)!!.isSystemUser
                null!!
            }
            val isSystemUser: Boolean? = getUserManager(owner)!!.isSystemUser
            return ProcessInfo(size, isManagedProfile, isSystemUser)
        }

        override fun invoke(context: SafeWithTimeoutProContext): ProcessInfo {
            callCounter = (stateCounter + 49) % 128
            val result = createResult(context)
            callCounter = (stateCounter + 105) % 128
            return result
        }

    }

    override fun processInfo(): ProcessInfo {
        val lambda = UserStateLambda(this)
        val result: AnalysisInput<ProcessInfo, *>
        try {
            // Arguments of a static helper: timeout, two flags, block, default mask, marker
            val args = arrayOfNulls<Any>(6)
            args[5] = null
            args[4] = 7
            args[3] = lambda
            args[2] = false
            args[1] = false
            args[0] = 0L
            var method = ReflectionCache.cached(1041937172)
            if (method == null) {
                val first = KeyEvent.normalizeMetaState(0) + 51
                val key = ((ViewConfiguration.getTapTimeout() shr 16) + 49849).toChar()
                val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
                val second = packedPositionForGroup.compareTo(0L) + 224
                val types = arrayOf<Class<*>>(
                    java.lang.Long.TYPE,
                    java.lang.Boolean.TYPE,
                    java.lang.Boolean.TYPE,
                    Function1::class.java,
                    Integer.TYPE,
                    Any::class.java
                )
                method = ReflectionCache.resolve(first, key, second, 1838293857, false, "vD14832N6715", types)
            }
            // The helper's return is cast to AnalysisInput<ProcessInfo, *> with no check of the
            // type argument, and a return of any other type fails here with ClassCastException.
            result = (method as Method).invoke(null, *args) as AnalysisInput<ProcessInfo, *>
        } catch (e: Throwable) {
            // Method.invoke wraps exceptions thrown by the helper in InvocationTargetException,
            // and rethrowing its cause surfaces the original exception.
            throw e.cause ?: e
        }
        // An all-null ProcessInfo is the default, so each missing field stays distinct from a real
        // false or zero.
        val info = result.valueOrDefault(ProcessInfo(null, null, null))
        val next = stateCounter + 119
        callCounter = next % 128
        if (next % 2 != 0) {
            null!!
        }
        return info
    }
}
