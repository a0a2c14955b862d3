// Stand-in for React Native's com.facebook.react.ReactActivityDelegate: starts the application's
// React host and shows a plain view, tagged with the main component name, where the React root
// view would render.
package com.facebook.react;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class ReactActivityDelegate {
  private final Activity mActivity;
  private final String mMainComponentName;
  private View mRootView;

  public ReactActivityDelegate(ReactActivity activity, String mainComponentName) {
    mActivity = activity;
    mMainComponentName = mainComponentName;
  }

  protected ReactHost getReactHost() {
    return ((ReactApplication) mActivity.getApplication()).getReactHost();
  }

  public void onCreate(Bundle savedInstanceState) {
    getReactHost().start();
    mRootView = new FrameLayout(mActivity);
    mRootView.setTag(mMainComponentName);
    mActivity.setContentView(mRootView);
  }

  public void onResume() {
    getReactHost().onHostResume(mActivity);
  }

  /** Unmounts the root view and leaves the host; a second call does nothing. */
  public void onDestroy() {
    if (mRootView == null) return;
    if (mRootView.getParent() instanceof ViewGroup) {
      ((ViewGroup) mRootView.getParent()).removeView(mRootView);
    }
    mRootView = null;
    getReactHost().onHostDestroy(mActivity);
  }
}
