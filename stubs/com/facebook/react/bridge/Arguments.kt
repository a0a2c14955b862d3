// Stand-in for React Native's com.facebook.react.bridge.Arguments and WritableMap: maps passed to
// JS, kept here in a plain hash map.
package com.facebook.react.bridge

interface WritableMap {
  fun putDouble(key: String, value: Double)

  fun getDouble(name: String): Double
}

object Arguments {
  @JvmStatic
  fun createMap(): WritableMap = object : WritableMap {
    private val values = HashMap<String, Double>()

    override fun putDouble(key: String, value: Double) {
      values[key] = value
    }

    override fun getDouble(name: String): Double = values.getValue(name)
  }
}
