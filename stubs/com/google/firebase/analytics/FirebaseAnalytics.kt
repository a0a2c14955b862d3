// Stand-in for Firebase Analytics (com.google.firebase.analytics.FirebaseAnalytics): analytics
// service. Events are recorded in order instead of being uploaded.
package com.google.firebase.analytics

import android.content.Context
import android.os.Bundle

class FirebaseAnalytics private constructor() {
  /** Every logged event as its name and parameters, oldest first. */
  val loggedEvents = mutableListOf<Pair<String, Bundle?>>()

  fun logEvent(name: String, params: Bundle?) {
    loggedEvents += name to params
  }

  companion object {
    private val instance = FirebaseAnalytics()

    @JvmStatic
    fun getInstance(context: Context): FirebaseAnalytics = instance
  }
}
