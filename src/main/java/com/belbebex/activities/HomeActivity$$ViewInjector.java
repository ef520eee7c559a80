/*
 * Connects HomeActivity to its layout. inject finds each required view by id, casts it into the
 * matching activity field and attaches click listeners that forward to the activity's handlers.
 * Only shareClicked is passed the clicked view. reset nulls the fourteen stored view fields. Views
 * bound only for clicks have no field, so reset has nothing to clear for them.
 */
package com.belbebex.activities;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.belbebex.R;
import com.belbebex.views.CustomTextViewRegular;

public class HomeActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final HomeActivity target, Object source) {
    // Reused for every lookup. Each cast assumes the view with that id in the layout has the
    // field's type, so changing a view's type in the layout without changing the field fails here
    // with a ClassCastException.
    View view;
    // ButterKnife's required lookup throws when the id is absent from the layout. The text
    // argument names the field or method in that error, so it should stay in step with the names
    // used.
    view = finder.findRequiredView(source, R.id.drawer_layout, "field 'mDrawer'");
    target.mDrawer = (DrawerLayout) view;
    view = finder.findRequiredView(source, R.id.toolBar, "field 'mToolbar'");
    target.mToolbar = (Toolbar) view;
    // This view is stored as a CustomTextViewRegular, not an ImageView, and is both kept in a
    // field and made clickable.
    view = finder.findRequiredView(source, R.id.mark_fav_iv, "field 'mMarkFav' and method 'markAsFav'");
    target.mMarkFav = (CustomTextViewRegular) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.markAsFav();
        }
      });
    view = finder.findRequiredView(source, R.id.share_iv, "field 'mShareIv' and method 'shareClicked'");
    target.mShareIv = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          // Unlike the other handlers here, shareClicked receives the clicked view p0.
          target.shareClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.history_iv, "field 'mHistoryIv' and method 'historyIvClicked'");
    target.mHistoryIv = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.historyIvClicked();
        }
      });
    // The movie_name id feeds the mSongName field, so renaming either side must keep this pairing.
    view = finder.findRequiredView(source, R.id.movie_name, "field 'mSongName'");
    target.mSongName = (CustomTextViewRegular) view;
    view = finder.findRequiredView(source, R.id.artists, "field 'mArtists'");
    target.mArtists = (CustomTextViewRegular) view;
    view = finder.findRequiredView(source, R.id.song_info_layout, "field 'mSongInfoLayout'");
    target.mSongInfoLayout = (RelativeLayout) view;
    // Stored and clickable, like the mark, share and history views.
    view = finder.findRequiredView(source, R.id.start_detection, "field 'mStartDetection' and method 'startDetection'");
    target.mStartDetection = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.startDetection();
        }
      });
    view = finder.findRequiredView(source, R.id.song_error_layout, "field 'mSongErrorLayout'");
    target.mSongErrorLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.song_detection_layout, "field 'mSongDetectionLayout'");
    target.mSongDetectionLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.history_frame, "field 'mHistoryFrame'");
    target.mHistoryFrame = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'mProgressBar'");
    target.mProgressBar = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.no_history_tv, "field 'mNoHistoryTv'");
    target.mNoHistoryTv = (CustomTextViewRegular) view;
    // tap_to_listen and home_search are looked up only to attach listeners, so no activity field
    // refers to them.
    view = finder.findRequiredView(source, R.id.tap_to_listen, "method 'tapToListenClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.tapToListenClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.home_search, "method 'homeSearchClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.homeSearchClicked();
        }
      });
  }

  /**
   * Drops the activity's references to its views. Listeners set by inject remain on the views
   * themselves.
   */
  public static void reset(HomeActivity target) {
    target.mDrawer = null;
    target.mToolbar = null;
    target.mMarkFav = null;
    target.mShareIv = null;
    target.mHistoryIv = null;
    target.mSongName = null;
    target.mArtists = null;
    target.mSongInfoLayout = null;
    target.mStartDetection = null;
    target.mSongErrorLayout = null;
    target.mSongDetectionLayout = null;
    target.mHistoryFrame = null;
    target.mProgressBar = null;
    target.mNoHistoryTv = null;
  }
}
