// Stand-in for React Native's generated com.facebook.react.PackageList: the autolinked packages.
// No npm package is autolinked here, so the list starts empty.
package com.facebook.react

import android.app.Application

class PackageList(private val application: Application) {
  val packages: ArrayList<ReactPackage>
    get() = ArrayList()
}
