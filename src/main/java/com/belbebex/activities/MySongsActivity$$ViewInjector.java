/*
 * Binds MySongsActivity's views once its layout is set. Each required view is fetched from source
 * by id and stored in its field. The two tabs and the overlay also get a click listener that
 * forwards to the activity's handler.
 */
package com.belbebex.activities;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.belbebex.R;
import com.belbebex.views.CustomTextViewSemiBold;

public class MySongsActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.belbebex.activities.MySongsActivity target, Object source) {
    View view;
    // The description string names the field and method that need this view and is used in the
    // error raised when the id is absent from source.
    view = finder.findRequiredView(source, R.id.history_tab, "field 'mHistoryTab' and method 'historyClicked'");
    target.mHistoryTab = (CustomTextViewSemiBold) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.historyClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.favourite_tab, "field 'mFavouriteTab' and method 'favouriteClicked'");
    target.mFavouriteTab = (CustomTextViewSemiBold) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.favouriteClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.my_songs_drawer_layout, "field 'mDrawer'");
    target.mDrawer = (DrawerLayout) view;
    view = finder.findRequiredView(source, R.id.toolBar, "field 'mToolbar'");
    target.mToolbar = (Toolbar) view;
    // The overlay only gets a listener and is not stored here; its field is filled separately with
    // findViewById in onCreate.
    view = finder.findRequiredView(source, R.id.transparent_layout, "method 'transparentLayout'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.transparentLayout();
        }
      });
  }
  /**
   * Clears only the four injected fields; the static pager and overlay fields stay set.
   */
  public static void reset(com.belbebex.activities.MySongsActivity target) {
    target.mHistoryTab = null;
    target.mFavouriteTab = null;
    target.mDrawer = null;
    target.mToolbar = null;
  }
}
