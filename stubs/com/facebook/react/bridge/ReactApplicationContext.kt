// Stand-in for React Native's com.facebook.react.bridge.ReactContext and ReactApplicationContext:
// the application context the native modules run in, with the host's resumed activity and the
// modules by name.
package com.facebook.react.bridge

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

open class ReactContext(base: Context) : ContextWrapper(base) {
  /** The activity the host last resumed, or null when none is in front. */
  var currentActivity: Activity? = null

  internal var nativeModules: Map<String, NativeModule> = emptyMap()

  fun getNativeModule(moduleName: String): NativeModule? = nativeModules[moduleName]
}

class ReactApplicationContext(context: Context) : ReactContext(context.applicationContext)
