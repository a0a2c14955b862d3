// Stand-in for React Native's com.facebook.react.bridge.ReactContextBaseJavaModule: a native
// module bound to its React application context.
package com.facebook.react.bridge

abstract class ReactContextBaseJavaModule(
  val reactApplicationContext: ReactApplicationContext,
) : NativeModule
