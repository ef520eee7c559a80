/*
 * Binds LoginActivity's two input fields and skip link to its fields and routes six clicks to
 * handlers: skip, Facebook, create account, Google, sign in and forgot password. Every handler
 * except skipClicked receives the clicked view. reset clears only the three stored fields.
 */
package com.belbebex.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.belbebex.R;
import com.belbebex.views.CustomEditTextRegular;
import com.belbebex.views.CustomTextViewRegular;

public class LoginActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final LoginActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.email_tv, "field 'mEmailTv'");
    target.mEmailTv = (CustomEditTextRegular) view;
    view = finder.findRequiredView(source, R.id.password_tv, "field 'mPassword'");
    target.mPassword = (CustomEditTextRegular) view;
    // Kept in a field as well as made clickable, because the activity hides this view when it is
    // opened from the menu.
    view = finder.findRequiredView(source, R.id.skip_login, "field 'mSkipLogin' and method 'skipClicked'");
    target.mSkipLogin = (CustomTextViewRegular) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.skipClicked();
        }
      });
    // From here on, the ids are looked up only to attach listeners; none of them is stored in a
    // field.
    view = finder.findRequiredView(source, R.id.facebook, "method 'facebookLoginClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.facebookLoginClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.create_account, "method 'createAccount'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.createAccount(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.google, "method 'googleLoginClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.googleLoginClicked(p0);
        }
      });
    // signInClicked is also reached from the password field's Done key, so both paths share one
    // handler.
    view = finder.findRequiredView(source, R.id.sign_in_btn, "method 'signInClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.signInClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.forgot_password, "method 'forgotPasswordClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.forgotPasswordClicked(p0);
        }
      });
  }

  /**
   * The click-only views have no field, so only the two inputs and the skip link are cleared.
   */
  public static void reset(LoginActivity target) {
    target.mEmailTv = null;
    target.mPassword = null;
    target.mSkipLogin = null;
  }
}
