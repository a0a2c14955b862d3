// Stand-in for React Native's com.facebook.react.ReactActivity: an AppCompatActivity that hands its
// lifecycle to a ReactActivityDelegate.
package com.facebook.react;

import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Unlike React Native's ReactActivity, which forwards pauses to its delegate, this stub never
 * calls the delegate on onPause.
 */
public abstract class ReactActivity extends AppCompatActivity {
  private final ReactActivityDelegate mDelegate;

  protected ReactActivity() {
    mDelegate = createReactActivityDelegate();
  }

  protected String getMainComponentName() {
    return null;
  }

  protected ReactActivityDelegate createReactActivityDelegate() {
    return new ReactActivityDelegate(this, getMainComponentName());
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mDelegate.onCreate(savedInstanceState);
  }

  @Override
  protected void onResume() {
    super.onResume();
    mDelegate.onResume();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    mDelegate.onDestroy();
  }

  protected final ReactActivityDelegate getReactActivityDelegate() {
    return mDelegate;
  }
}
