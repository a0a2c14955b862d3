// Stand-in for react-native-inappbrowser (com.proyecto26.inappbrowser.RNInAppBrowserModule): on a
// device onStart warms up the Custom Tabs browser service; the JVM has no browser, so there is
// nothing to bind.
package com.proyecto26.inappbrowser

import android.app.Activity

object RNInAppBrowserModule {
  @JvmStatic
  fun onStart(activity: Activity) {
  }
}
