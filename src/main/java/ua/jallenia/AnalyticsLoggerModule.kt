package ua.jallenia

import android.util.Log
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod

/**
 * Native module that JS analytics calls into via
 * `NativeModules.AnalyticsLogger.log(message)`.
 *
 * Each call emits one `Log.i(TAG, message)` line into logcat under the
 * `GA_EVENT` tag.
 */
class AnalyticsLoggerModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

  /**
   * JS looks the module up by this name, so renaming it breaks `NativeModules.AnalyticsLogger`
   * calls.
   */
  override fun getName(): String = "AnalyticsLogger"

  @ReactMethod
  fun log(message: String) {
    Log.i(TAG, message)
  }

  companion object {
    private const val TAG = "GA_EVENT"
  }
}
