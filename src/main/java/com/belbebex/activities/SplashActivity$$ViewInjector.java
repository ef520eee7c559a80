/*
 * Binds the splash text view with findOptionalView, so a layout without splash_text leaves
 * mSplashTv null and binding does not fail.
 */
package com.belbebex.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.belbebex.R;
import com.belbebex.views.CustomTextViewLight;

public class SplashActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.belbebex.activities.SplashActivity target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.splash_text);
    target.mSplashTv = (CustomTextViewLight) view;
  }
  /**
   * Clears the single bound field.
   */
  public static void reset(com.belbebex.activities.SplashActivity target) {
    target.mSplashTv = null;
  }
}
