// Stand-in for React Native's com.facebook.react.defaults.DefaultReactHost: builds a host that
// holds the given packages and, on start, creates their native modules in one context where a
// caller reaches each by getName(), as JS does through NativeModules.
package com.facebook.react.defaults

import android.app.Activity
import android.content.Context
import com.facebook.react.ReactHost
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContext

object DefaultReactHost {
  @JvmStatic
  fun getDefaultReactHost(context: Context, packageList: List<ReactPackage>): ReactHost =
    JvmReactHost(context, packageList)

  private class JvmReactHost(
    private val context: Context,
    private val packages: List<ReactPackage>,
  ) : ReactHost {
    override var currentReactContext: ReactContext? = null
      private set

    override fun start() {
      if (currentReactContext != null) return
      val reactContext = ReactApplicationContext(context)
      reactContext.nativeModules =
        packages.flatMap { it.createNativeModules(reactContext) }.associateBy { it.getName() }
      currentReactContext = reactContext
    }

    override fun onHostResume(activity: Activity?) {
      currentReactContext?.currentActivity = activity
    }

    override fun onHostDestroy(activity: Activity?) {
      val reactContext = currentReactContext ?: return
      if (reactContext.currentActivity === activity) reactContext.currentActivity = null
    }

    override fun destroy(reason: String, ex: Exception?) {
      currentReactContext = null
    }
  }
}
