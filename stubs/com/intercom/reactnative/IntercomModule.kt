// Stand-in for Intercom's React Native module (com.intercom.reactnative.IntercomModule): chat
// service. initialize keeps the keys it is given; there is no chat server to reach.
package com.intercom.reactnative

import android.app.Application

object IntercomModule {
  private var apiKey: String? = null
  private var appId: String? = null

  @JvmStatic
  fun initialize(application: Application, apiKey: String, appId: String) {
    this.apiKey = apiKey
    this.appId = appId
  }
}
