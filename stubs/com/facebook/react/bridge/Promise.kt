// Stand-in for React Native's com.facebook.react.bridge.Promise: the result a native method hands
// back to its JS caller.
package com.facebook.react.bridge

interface Promise {
  fun resolve(value: Any?)

  fun reject(code: String, message: String?)

  fun reject(code: String, throwable: Throwable?)

  fun reject(code: String, message: String?, userInfo: WritableMap)
}
