/*
 * Binds FilterActivity's views once its layout is set. inject looks up the list view by id and
 * stores it in the activity. It also wires the back and OK views to call the activity's matching
 * handlers, and reset clears the stored list reference.
 */
package com.belbebex.activities;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.belbebex.R;

public class FilterActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final FilterActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.filter_list_view, "field 'mFilterList'");
    target.mFilterList = (ListView) view;
    view = finder.findRequiredView(source, R.id.back_iv, "method 'backPressed'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.backPressed();
        }
      });
    view = finder.findRequiredView(source, R.id.ok_tv, "method 'okClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.okClicked();
        }
      });
  }

  /**
   * Only the list field is nulled; the click listeners stay attached to their views.
   */
  public static void reset(FilterActivity target) {
    target.mFilterList = null;
  }
}
