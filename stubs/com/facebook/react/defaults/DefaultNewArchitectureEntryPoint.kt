// Stand-in for React Native's com.facebook.react.defaults.DefaultNewArchitectureEntryPoint: holds
// whether the New Architecture (Fabric) was loaded.
package com.facebook.react.defaults

object DefaultNewArchitectureEntryPoint {
  @JvmStatic
  var fabricEnabled: Boolean = false
    private set

  @JvmStatic
  fun load() {
    fabricEnabled = true
  }
}
