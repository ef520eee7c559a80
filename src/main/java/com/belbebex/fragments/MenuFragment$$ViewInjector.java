/*
 * Binds the six menu views of a MenuFragment. Each id is looked up in the source, cast to the
 * field's declared type and stored, in this order: list, email text, name text, profile picture,
 * login icon and logout icon. The login and logout icons also get click listeners that call
 * logInClicked and logOutClicked on the fragment, which is why target is final. reset nulls all
 * six fields, so no view stays referenced once the fragment's views are gone.
 */
package com.belbebex.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.belbebex.R;
import com.belbebex.views.CustomTextViewLight;
import com.belbebex.views.CustomTextViewSemiBold;

import de.hdodenhof.circleimageview.CircleImageView;

public class MenuFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MenuFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.menu_list, "field 'mMenuList'");
    target.mMenuList = (ListView) view;
    view = finder.findRequiredView(source, R.id.user_email_id, "field 'userEmailId'");
    target.userEmailId = (CustomTextViewLight) view;
    view = finder.findRequiredView(source, R.id.name_tv, "field 'mNameTv'");
    target.mNameTv = (CustomTextViewSemiBold) view;
    view = finder.findRequiredView(source, R.id.prof_pic, "field 'profPicIv'");
    target.profPicIv = (CircleImageView) view;
    // findRequiredView fails if the id is absent, and the quoted text names both the field and the
    // click method in that failure.
    view = finder.findRequiredView(source, R.id.log_in, "field 'mLoginIv' and method 'logInClicked'");
    target.mLoginIv = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.logInClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.log_out, "field 'mLogOut' and method 'logOutClicked'");
    target.mLogOut = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.logOutClicked();
        }
      });
  }

  public static void reset(MenuFragment target) {
    target.mMenuList = null;
    target.userEmailId = null;
    target.mNameTv = null;
    target.profPicIv = null;
    target.mLoginIv = null;
    target.mLogOut = null;
  }
}
