package ua.jallenia

import android.content.Intent
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod

/**
 * Tells JS synchronously whether the app was launched with the boolean
 * `aqa` intent extra set.
 */
class AqaLaunchModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {
  override fun getName(): String = "AqaLaunch"

  /**
   * Being blocking and synchronous, JS gets a plain boolean instead of a promise.
   */
  @ReactMethod(isBlockingSynchronousMethod = true)
  fun isEnabled(): Boolean = enabled

  companion object {
    const val EXTRA_AQA = "aqa"

    // Set by [enableFromIntent]; read from the JS thread.
    @Volatile
    private var enabled: Boolean = false

    fun enableFromIntent(intent: Intent?) {
      val data = intent ?: return
      val requested = data.getBooleanExtra(EXTRA_AQA, false)
      // The flag only ever turns on; a later intent without the extra leaves it set for the
      // process.
      if (requested) {
        enabled = true
      }
    }
  }
}
