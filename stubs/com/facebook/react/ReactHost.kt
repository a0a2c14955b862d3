// Stand-in for React Native's com.facebook.react.ReactHost: runs the packages' native modules in
// one React context and follows the activities that host it.
package com.facebook.react

import android.app.Activity
import com.facebook.react.bridge.ReactContext

interface ReactHost {
  /** The running context, or null before [start] and after [destroy]. */
  val currentReactContext: ReactContext?

  fun start()

  fun onHostResume(activity: Activity?)

  fun onHostDestroy(activity: Activity?)

  fun destroy(reason: String, ex: Exception?)
}
