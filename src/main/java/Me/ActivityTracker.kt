/*
 * Tracks the attached MainActivity and whether launch ran since the last attach, which resets the
 * flag.
 */
package Me

import ua.jallenia.MainActivity

object ActivityTracker {
    @Volatile
    private var currentActivity: MainActivity? = null

    @Volatile
    private var splashLaunched: Boolean = false

    fun attach(activity: MainActivity) {
        currentActivity = activity
        splashLaunched = false
    }

    fun detach(activity: MainActivity) {
        // Identity check keeps a newer activity attached when an older one detaches late.
        if (currentActivity === activity) {
            currentActivity = null
        }
    }

    fun getCurrentActivity(): MainActivity? = currentActivity

    fun isSplashLaunched(): Boolean = splashLaunched

    fun launch() {
        splashLaunched = true
        currentActivity?.dismissOnUiThread()
    }
}
