// Stand-in for React Native's com.facebook.react.ReactApplication: the application that owns the
// process-wide React host.
package com.facebook.react

interface ReactApplication {
  val reactHost: ReactHost?
}
