/*
 * Connects JS to the splash storage and to ActivityTracker. Each method makes its single call,
 * resolves true once that call returns, and turns any exception into a rejection with its own
 * error code. A new SplashStorage is created against the application context on every call, so the
 * module itself keeps no state between calls.
 */
package ua.jallenia

import Me.ActivityTracker
import Me.SplashStorage
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod

/**
 * RN native module exposing the dynamic-splash storage operations to JS
 * via `NativeModules.DynamicSplash.*`, and a notification that JS is ready.
 */
class DynamicSplashModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {
  override fun getName(): String = "DynamicSplash"

  @ReactMethod
  fun saveSplash(
    imagePath: String,
    ctaText: String?,
    target: String?,
    expiresAt: String?,
    enabled: Boolean,
    slug: String?,
    promise: Promise,
  ) {
    try {
      // The nullable strings and the enabled flag are passed to storage unchanged, with no checks
      // in this module.
      SplashStorage(reactApplicationContext)
        .saveSplashData(imagePath, ctaText, target, expiresAt, enabled, slug)
      promise.resolve(true)
    } catch (e: Exception) {
      promise.reject("SAVE_SPLASH_ERROR", e)
    }
  }

  @ReactMethod
  fun clearSplash(promise: Promise) {
    try {
      SplashStorage(reactApplicationContext).clearSplashData()
      promise.resolve(true)
    } catch (e: Exception) {
      promise.reject("CLEAR_SPLASH_ERROR", e)
    }
  }

  @ReactMethod
  fun notifyJsReady(promise: Promise) {
    try {
      ActivityTracker.launch()
      promise.resolve(true)
    } catch (e: Exception) {
      promise.reject("JS_READY_ERROR", e)
    }
  }
}
