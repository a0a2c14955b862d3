/*
 * Builds the process-wide React host and initializes third-party SDKs when the process starts. The
 * host is created lazily on first access of reactHost, from the autolinked packages plus four
 * local packages. It is the host MainActivity destroys when its current instance ends. onCreate
 * calls loadReactNative, registers the orientation lifecycle callbacks, initializes Intercom with keys from
 * string resources and starts AppsFlyer. registerReceiver is overridden so every runtime receiver
 * registration through this context passes one version check.
 */
package ua.jallenia

import Me.AnalyticsLoggerPackage
import Me.ApkInstallerPackage
import Me.AqaLaunchPackage
import Me.DynamicSplashPackage
import Me.StringResources

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build

import com.appsflyer.AppsFlyerLib
import com.facebook.react.PackageList
import com.facebook.react.ReactApplication
import com.facebook.react.ReactHost
import com.facebook.react.defaults.DefaultReactHost
import com.facebook.react.ReactNativeApplicationEntryPoint.loadReactNative
import com.intercom.reactnative.IntercomModule
import org.wonday.orientation.OrientationActivityLifecycle

class MainApplication : Application(), ReactApplication {

  /**
   * Lazy, so the host and its package list are built on first access and the same instance is
   * returned for the rest of the process.
   */
  override val reactHost: ReactHost by lazy {
    createReactHost(this)
  }

  private fun createReactHost(application: MainApplication): ReactHost {
    val reactPackages = PackageList(application).packages
    // Added by hand to the list returned by PackageList, after the autolinked packages.
    reactPackages.add(DynamicSplashPackage())
    reactPackages.add(ApkInstallerPackage())
    reactPackages.add(AnalyticsLoggerPackage())
    reactPackages.add(AqaLaunchPackage())
    return DefaultReactHost.getDefaultReactHost(
      application.applicationContext,
      reactPackages,
    )
  }

  override fun onCreate() {
    super.onCreate()
    loadReactNative(this)
    registerActivityLifecycleCallbacks(OrientationActivityLifecycle.getInstance())
    IntercomModule.initialize(this, getString(StringResources.intercomApiKey), getString(StringResources.intercomAppId))

    val appsFlyer = AppsFlyerLib.getInstance()
    // Initialized with the key from string resources and no conversion listener, then started for
    // this application.
    appsFlyer.init(getString(StringResources.appsflyerKey), null, this)
    appsFlyer.setDebugLog(true)
    appsFlyer.start(this)
  }

  // Android 14+ requires an explicit export flag for receivers registered at runtime
  override fun registerReceiver(receiver: BroadcastReceiver?, filter: IntentFilter): Intent? {
    // Both checks must hold, a device on API 34 or higher and a target SDK of 34 or higher, for
    // every receiver to be registered as not exported (it still gets the system's and this app's
    // broadcasts); otherwise the two-argument form is used unchanged.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE &&
      applicationInfo.targetSdkVersion >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
      super.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)
    } else {
      super.registerReceiver(receiver, filter)
    }
  }
}
