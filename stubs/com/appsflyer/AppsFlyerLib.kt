// Stand-in for the AppsFlyer SDK (com.appsflyer.AppsFlyerLib): attribution service. It keeps the
// dev key and settings it is given; there is no attribution server to report to.
package com.appsflyer

import android.content.Context

interface AppsFlyerConversionListener

class AppsFlyerLib private constructor() {
  private var devKey: String? = null
  private var debugLog = false
  private var started = false

  fun init(devKey: String, listener: AppsFlyerConversionListener?, context: Context): AppsFlyerLib {
    this.devKey = devKey
    return this
  }

  fun setDebugLog(enabled: Boolean) {
    debugLog = enabled
  }

  /** Starts only after init gave a dev key. */
  fun start(context: Context) {
    started = devKey != null
  }

  companion object {
    private val instance = AppsFlyerLib()

    @JvmStatic
    fun getInstance(): AppsFlyerLib = instance
  }
}
