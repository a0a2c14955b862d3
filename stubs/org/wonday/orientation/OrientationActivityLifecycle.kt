// Stand-in for react-native-orientation-locker (org.wonday.orientation.OrientationActivityLifecycle):
// counts the started activities, while which a device would listen to the orientation sensor.
package org.wonday.orientation

import android.app.Activity
import android.app.Application
import android.os.Bundle

class OrientationActivityLifecycle private constructor() : Application.ActivityLifecycleCallbacks {
  private var startedActivities = 0

  override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

  override fun onActivityStarted(activity: Activity) {
    startedActivities++
  }

  override fun onActivityResumed(activity: Activity) {}

  override fun onActivityPaused(activity: Activity) {}

  override fun onActivityStopped(activity: Activity) {
    startedActivities--
  }

  override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

  override fun onActivityDestroyed(activity: Activity) {}

  companion object {
    private val instance = OrientationActivityLifecycle()

    @JvmStatic
    fun getInstance(): OrientationActivityLifecycle = instance
  }
}
