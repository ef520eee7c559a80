/*
 * Binds SearchActivity's three required views into their fields, and attaches click listeners to
 * the back and filter icons that forward to backPressed and filterImageClicked.
 */
package com.belbebex.activities;

import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.belbebex.R;
import com.belbebex.views.CustomEditTextRegular;

public class SearchActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.belbebex.activities.SearchActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.search_et, "field 'mSearchEt'");
    target.mSearchEt = (CustomEditTextRegular) view;
    view = finder.findRequiredView(source, R.id.search_list, "field 'mSearchList'");
    target.mSearchList = (ListView) view;
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'mProgressBar'");
    target.mProgressBar = (ProgressBar) view;
    // The back and filter icons are not stored in fields; they are looked up only to attach
    // listeners.
    view = finder.findRequiredView(source, R.id.back_iv, "method 'backPressed'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.backPressed();
        }
      });
    view = finder.findRequiredView(source, R.id.filter_iv, "method 'filterImageClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.filterImageClicked();
        }
      });
  }
  /**
   * Clears the three stored fields; the listeners set in inject stay attached to their views.
   */
  public static void reset(com.belbebex.activities.SearchActivity target) {
    target.mSearchEt = null;
    target.mSearchList = null;
    target.mProgressBar = null;
  }
}
