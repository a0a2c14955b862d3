// Stand-in for React Native's com.facebook.react.ReactNativeApplicationEntryPoint: the load call
// an application makes on start. No native library exists on the JVM, so only the New
// Architecture entry point is loaded.
package com.facebook.react

import android.content.Context
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint

object ReactNativeApplicationEntryPoint {
  @JvmStatic
  fun loadReactNative(context: Context) {
    DefaultNewArchitectureEntryPoint.load()
  }
}
