/*
 * Binds three view fields of a HistoryFragment and attaches click handlers to five views, all
 * found in a given source through the supplied ButterKnife finder. Each view is looked up by
 * resource id as a required view, so a layout that lacks any of these ids fails during binding
 * rather than leaving a field null. The five listeners only forward taps to the fragment's handler
 * methods. reset undoes the field binding only.
 */
package com.belbebex.fragments;

import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.belbebex.R;

public class HistoryFragment$$ViewInjector {
  /**
   * The string passed with each lookup names the field or method being bound, so a failed required
   * lookup can say which binding it was for; the views are assigned in the order they are looked
   * up.
   */
  public static void inject(ButterKnife.Finder finder, final com.belbebex.fragments.HistoryFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.history_list, "field 'mHistoryList'");
    target.mHistoryList = (ListView) view;
    view = finder.findRequiredView(source, R.id.rootLayout, "field 'mRootLayout'");
    target.mRootLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'mProgressBar'");
    target.mProgressBar = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.clear_iv, "method 'clearIvClicked'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.clearIvClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.close_iv, "method 'closeIvClicked'");
    // Unlike the other four handlers, the close handler ignores the clicked view, because
    // closeIvClicked takes no argument.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.closeIvClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.clear_layout, "method 'clearLayoutClicked'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.clearLayoutClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.clear_all_tv, "method 'clearAllClicked'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.clearAllClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.clear_selected_tv, "method 'clearSelectedClicked'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.clearSelectedClicked(p0);
        }
      });
  }

  /**
   * Only the three view fields are cleared here; the click listeners stay on their views and still
   * hold the fragment.
   */
  public static void reset(com.belbebex.fragments.HistoryFragment target) {
    target.mHistoryList = null;
    target.mRootLayout = null;
    target.mProgressBar = null;
  }
}
