// Stand-in for React Native's com.facebook.react.uimanager.ViewManager: native views for JS.
package com.facebook.react.uimanager

import android.view.View

abstract class ViewManager<T : View, C>
