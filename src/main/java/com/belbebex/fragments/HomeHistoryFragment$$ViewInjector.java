/*
 * Binds the history screen's views into a HomeHistoryFragment. Each id is looked up in the source,
 * cast to the field's type and stored. The full-history text and the down arrow also get click
 * listeners that call back into the fragment, which is why target is final. reset clears the four
 * fields again so the fragment holds no view references.
 */
package com.belbebex.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.belbebex.R;
import com.belbebex.views.CustomTextViewSemiBold;

public class HomeHistoryFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final HomeHistoryFragment target, Object source) {
    View view;
    // findRequiredView fails when the id is missing, and the quoted text names the field, and
    // where present the method, in that failure.
    view = finder.findRequiredView(source, R.id.history_list, "field 'mHistoryList'");
    target.mHistoryList = (ListView) view;
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'mProgressBar'");
    target.mProgressBar = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.view_full_history, "field 'mViewHistoryFull' and method 'viewHistoryClicked'");
    target.mViewHistoryFull = (CustomTextViewSemiBold) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.viewHistoryClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.down_arrow, "field 'mDownArrow' and method 'clickedDownArrow'");
    target.mDownArrow = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.clickedDownArrow();
        }
      });
  }

  public static void reset(HomeHistoryFragment target) {
    target.mHistoryList = null;
    target.mProgressBar = null;
    target.mViewHistoryFull = null;
    target.mDownArrow = null;
  }
}
