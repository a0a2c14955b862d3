/*
 * Assembles two signal bundles from a Context: one holding eight providers and one holding three.
 * Each system object a provider needs is fetched by handing a small Function0 to runGuarded, which
 * calls a reflectively resolved runner. A failure inside a block reaches the provider as null
 * after the safe cast. Providers that need nothing from the system are constructed directly.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.app.ActivityManager
import android.content.ContentResolver
import android.content.Context
import android.hardware.SensorManager
import android.hardware.input.InputManager
import android.os.StatFs
import java.lang.reflect.Method
import kotlin.jvm.functions.Function0

object DeviceInfoProvider2 {

    /**
     * Arguments are positional, so the order of these locals must match the FingerprintComponents
     * constructor's parameter order.
     */
    fun createFullDeviceInfo(context: Context): FingerprintComponents {
        val placeholderHolder = createPlaceholderHolder()
        val activityManagerStatFs = createActivityManagerStatFs(context)
        val sensorInfoProvider = createSensorManagerHolder(context)
        val inputDeviceProvider = createInputManagerHolder(context)
        val contextHolder = createContextHolder(context)
        val cameraInfoProvider = createCameraInfoProvider()
        val glEsVersionProvider = createGlEsVersionProvider(context)
        val deviceBuildInfo = createDeviceBuildInfo()
        return FingerprintComponents(
            placeholderHolder,
            activityManagerStatFs,
            sensorInfoProvider,
            inputDeviceProvider,
            contextHolder,
            cameraInfoProvider,
            glEsVersionProvider,
            deviceBuildInfo
        )
    }

    /**
     * Both readers get their own ContentResolver from separate guarded runs, so one failing does
     * not null the other.
     */
    fun createBasicDeviceInfo(context: Context): StringSignals {
        val androidIdProvider = createAndroidIdReader2(context)
        val androidIdProvider2 = createAndroidIdReader(context)
        val mediaDrmIdProvider = createMediaDrmIdProvider()
        return StringSignals(
            androidIdProvider,
            androidIdProvider2,
            mediaDrmIdProvider
        )
    }

    // Runs the block through the guarded runner that is looked up by reflection, leaving its first three
    // parameters at their defaults. The runner returns the raw value of a Result, so a failure is not an
    // instance of the expected type and the callers' safe casts turn it into null.
    private fun runGuarded(block: Function0<Any?>): Any? {
        try {
            // The resolved Method is taken from the cache first and resolved only on a miss.
            var runner = ReflectionCache.getCached(-84694224)
            if (runner == null) {
                runner = ReflectionCache.resolve(
                    52,
                    37693.toChar(),
                    906,
                    -1451541691,
                    false,
                    "component5",
                    arrayOf<Class<*>>(
                        java.lang.Long.TYPE,
                        java.lang.Boolean.TYPE,
                        java.lang.Boolean.TYPE,
                        Function0::class.java,
                        java.lang.Integer.TYPE,
                        Any::class.java
                    )
                )
            }
            // The null receiver means the runner is static; the six arguments follow the order of
            // the parameter types passed to resolve.
            return (runner as Method).invoke(null, 0L, false, false, block, 7, null)
        } catch (e: Throwable) {
            // Reflection wraps an exception thrown by the runner in an InvocationTargetException,
            // so its cause is rethrown to surface the original; other throwables are rethrown as
            // they are.
            throw e.cause ?: e
        }
    }

    private fun createAndroidIdReader2(context: Context): AndroidIdReader2 {
        return AndroidIdReader2(
            runGuarded(ContentResolverLambda(context)) as? ContentResolver
        )
    }

    private fun createMediaDrmIdProvider(): MediaDrmIdProvider {
        return MediaDrmIdProvider()
    }

    private fun createAndroidIdReader(context: Context): AndroidIdReader {
        val contentResolver = runGuarded(ContentResolverLambda(context)) as? ContentResolver
        return AndroidIdReader(contentResolver)
    }

    private fun createPlaceholderHolder(): PlaceholderHolder {
        return PlaceholderHolder()
    }

    private fun createContextHolder(context: Context): ContextHolder {
        return ContextHolder(context)
    }

    private fun createSensorManagerHolder(context: Context): SensorInfoProvider {
        val sensorManager = runGuarded(SensorManagerLambda(context)) as? SensorManager
        return SensorInfoProvider(sensorManager)
    }

    /**
     * The declared type CameraListProvider is a supertype of CameraInfoProvider, so callers see
     * only the former's members.
     */
    private fun createCameraInfoProvider(): CameraListProvider {
        return CameraInfoProvider()
    }

    private fun createGlEsVersionProvider(context: Context): GlEsVersionProvider {
        val manager = runGuarded(ActivityManagerLambda(context)) as? ActivityManager
        return GlEsVersionProvider(manager)
    }

    private fun createActivityManagerStatFs(context: Context): ActivityManagerStatFs {
        // The nullable variant is used here so a service that is not an ActivityManager yields
        // null instead of a failed cast.
        val activityManagerLambda = NullableActivityManagerLambda(context)
        val activityManager = runGuarded(activityManagerLambda) as? ActivityManager
        // RootStatFsLambda is stateless, so its single shared instance is reused rather than
        // constructing one.
        val rootStatFs = runGuarded(RootStatFsLambda.instance) as? StatFs
        // Each of the three fetches is guarded on its own, so any one can be null while the others
        // are filled.
        val cacheStatFs = runGuarded(CacheStatFsLambda(context)) as? StatFs
        return ActivityManagerStatFs(activityManager, rootStatFs, cacheStatFs)
    }

    private fun createInputManagerHolder(context: Context): InputDeviceProvider {
        val inputManager = runGuarded(InputManagerLambda(context)) as? InputManager
        return InputDeviceProvider(inputManager)
    }

    private fun createDeviceBuildInfo(): DeviceBuildInfo {
        return DeviceBuildInfo()
    }
}
