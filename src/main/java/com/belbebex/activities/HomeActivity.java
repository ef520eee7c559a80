/*
 * Runs the home screen. Tapping the listen control spins the icon and starts detection through the
 * superclass. onResult then parses the returned JSON and either slides up an error panel or shows
 * the first matched song and posts it to the log endpoint. The log reply fills the track id, like
 * count, liked flag, track and album names that the favourite and share actions read later. A
 * history list is fetched at creation and again on resume when a static flag is set, and property
 * animators slide the detection, song info and history layouts past each other. A filter dialog
 * passes its checkbox states on to the search screen.
 */
package com.belbebex.activities;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.belbebex.R;
import com.belbebex.BelbeBex;
import com.belbebex.adapters.FilterAdapter;
import com.belbebex.fragments.HomeHistoryFragment;
import com.belbebex.fragments.MenuFragment;
import com.belbebex.models.AboutUsInner;
import com.belbebex.models.AboutUsMain;
import com.belbebex.models.LogInner;
import com.belbebex.models.NavigationItem;
import com.belbebex.models.Song;
import com.belbebex.models.SongArtist;
import com.belbebex.models.SongGenre;
import com.belbebex.models.SongInfoMain;
import com.belbebex.models.SongInfoObject;
import com.belbebex.models.SongMain;
import com.belbebex.models.SongMetaData;
import com.belbebex.models.User;
import com.belbebex.utils.AndroidUtils;
import com.belbebex.utils.MixRequestQueue;
import com.belbebex.utils.PreferenceManager;
import com.belbebex.views.CustomTextViewRegular;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This activity is our home screen
 * */
public class HomeActivity extends DetectionActivity {
    /**
     * Drawer and toolbar are handed to the menu fragment in initNavigationMenu, so they must be
     * injected before that call.
     */
    @InjectView(R.id.drawer_layout)
    DrawerLayout mDrawer;
    @InjectView(R.id.toolBar)
    Toolbar mToolbar;

    /**
     * Error, song info and detection panels are moved with translationY animators. Their
     * visibility is what startDetection, historyIvClicked and refreshData test to decide which
     * move to undo.
     */
    @InjectView(R.id.song_error_layout)
    RelativeLayout mSongErrorLayout;
    @InjectView(R.id.song_info_layout)
    RelativeLayout mSongInfoLayout;
    @InjectView(R.id.song_detection_layout)
    RelativeLayout mSongDetectionLayout;

    /**
     * Holds the HomeHistoryFragment placed by fetchHistoryList. It is shown by shiftUpHistory and
     * set GONE at the end of shiftDownHistory.
     */
    @InjectView(R.id.history_frame)
    FrameLayout mHistoryFrame;

    @InjectView(R.id.movie_name)
    CustomTextViewRegular mSongName;
    /**
     * Shows the like count of the logged track. It is made visible only in the log response
     * handler, and hidden again whenever the song info panel is pulled back.
     */
    @InjectView(R.id.mark_fav_iv)
    CustomTextViewRegular mMarkFav;
    @InjectView(R.id.share_iv)
    ImageView mShareIv;
    @InjectView(R.id.artists)
    CustomTextViewRegular mArtists;
    /**
     * Drawer fragment found in initNavigationMenu. onBackPressed asks it whether the drawer is
     * open.
     */
    private MenuFragment mNavigationNavDrawerFragment;
    @InjectView(R.id.start_detection)
    ImageView mStartDetection;
    @InjectView(R.id.no_history_tv)
    CustomTextViewRegular mNoHistoryTv;

    @InjectView(R.id.progress_bar)
    ProgressBar mProgressBar;

    @InjectView(R.id.history_iv)
    ImageView mHistoryIv;


    /**
     * Last history list from the server. It is replaced on each history response and emptied by
     * refreshData. When it is empty, the history icon shows the no-history text instead of the
     * panel.
     */
    private ArrayList<SongInfoObject> mSongHistoryObjects = new ArrayList<SongInfoObject>();

    /**
     * A new instance is loaded on every tap. onResult stops it with clearAnimation on the same
     * view.
     */
    private Animation rotateAnimation;

    /**
     * Lower-case app labels that the custom chooser keeps. It is set in shareFavoriteItem before
     * generateCustomChooserIntent reads it.
     */
    private String[] nameOfAppsToShareWith;
    /**
     * Filled from the log response for the last detected song. markAsFav sends trackId and uses
     * likeCount and isLiked; the share text uses trackName and albumName.
     */
    private String likeCount, trackName, albumName;
    private boolean isLiked;
    private int trackId;
    /**
     * Set to false after the first log response.
     */
    boolean isFirstTime = true;

    /**
     * Maps each filter row index to its checked state. homeSearchClicked resets every entry to
     * false before building the adapter with it, and the same map is sent to SearchActivity when
     * OK is pressed.
     */
    final HashMap<Integer, Boolean> cbStates = new HashMap<Integer, Boolean>();

    /**
     * Called first when activity is created
     * */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.inject binds the views, and the views must be
        // bound before initNavigationMenu uses mDrawer and mToolbar.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        ButterKnife.inject(this);
        initNavigationMenu();
        // When offline, only a toast is shown. The about-us and history fetches and the
        // auto-opened search dialog are all skipped.
        if (!AndroidUtils.isNetworkOnline(HomeActivity.this)) {
            Toast.makeText(HomeActivity.this, "Check your internet connection!", Toast.LENGTH_SHORT).show();
        } else {
            // Api call to fetch about us, privacy policy page
            fetchAboutUs();
            fetchHistoryList();

            // Another screen can start this one with open_search_dialog set to true to open the
            // filter dialog at once. A missing or false extra leaves the home screen as is.
            if(getIntent().hasExtra("open_search_dialog")){
                boolean isExtra = getIntent().getBooleanExtra("open_search_dialog", false);
                if(isExtra){
                    homeSearchClicked();
                }
            }

        }

    }

    /**
     * Call Api to fetch about us, privacy policy page links
     * */
    private void fetchAboutUs() {
        // GET with no request body. Only the first entry of the returned list is saved to
        // preferences. An empty list saves nothing, and an error is only logged, so any earlier
        // saved values stay.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, "https://api.service.example/mix_v1/get_about_us/?format=json", null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                Log.d("HomeActivity::", "PrivacyPolicy::" + jsonObject.toString());
                AboutUsMain aboutUsMain = new Gson().fromJson(jsonObject.toString(), AboutUsMain.class);
                if (aboutUsMain != null) {
                    ArrayList<AboutUsInner> aboutUsInnerList = aboutUsMain.getAboutUsInners();
                    if (aboutUsInnerList.size() != 0) {
                        AboutUsInner aboutUsInner = aboutUsInnerList.get(0);
                        PreferenceManager.saveAboutUsText(aboutUsInner.getAboutUs());
                        PreferenceManager.savePrivacyPolicyLink(aboutUsInner.getPrivacyPolicyLink());
                    }
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.d("HomeActivity::", "Error::" + volleyError.toString());
            }
        });
        // Requests share the app-wide queue from MixRequestQueue, so replies arrive on the main
        // thread and may come after the screen has moved on.
        MixRequestQueue.getInstance(HomeActivity.this).getRequestQueue().add(jsonObjectRequest);
    }

    @Override
    protected void onResume() {
        // BelbeBex.historyChanged is a static flag that other screens can set. It is cleared
        // before the refetch, so one change leads to one fetch.
        Log.d("HistoryFragment::", "historyChanged::" + BelbeBex.historyChanged);
        if (BelbeBex.historyChanged) {
            BelbeBex.historyChanged = false;
            fetchHistoryList();
        }
        super.onResume();
    }

    private void fetchHistoryList() {
        // The spinner stays up until either the success or the error listener hides it.
        mProgressBar.setVisibility(View.VISIBLE);
        // Asks for at most ten entries for the stored user id. PreferenceManager.getUser() must
        // return a user here, or building the URL fails.
        String historyUrl = String.format("https://api.service.example/mix_v1/get_detection_history/?format=json&user=%s&limit=10", PreferenceManager.getUser().getUserId());
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, historyUrl, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                mProgressBar.setVisibility(View.GONE);
                Log.d("HomeHistoryFragment::", "Response::" + jsonObject.toString());
                SongInfoMain songInfoMain = new Gson().fromJson(jsonObject.toString(), SongInfoMain.class);
                // The list is stored even when empty. In that case no fragment is placed, so the
                // frame keeps any earlier fragment, and historyIvClicked shows the no-history
                // text.
                mSongHistoryObjects = songInfoMain.getSongInfoObjects();
                if (mSongHistoryObjects.size() != 0) {
                    HomeHistoryFragment fragment = HomeHistoryFragment.newInstance(songInfoMain);
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    // The answer may come after the screen was stopped or left: a stopped screen
                    // still takes the panel, a destroyed one none.
                    if (!fragmentManager.isDestroyed())
                        fragmentManager.beginTransaction().replace(R.id.history_frame, fragment).commitAllowingStateLoss();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                mProgressBar.setVisibility(View.GONE);
            }
        });
        MixRequestQueue.getInstance(HomeActivity.this).getRequestQueue().add(jsonObjectRequest);
    }

    /**
     * Initialize navigation menu
     */
    private void initNavigationMenu() {
        // The drawer fragment is looked up through the platform fragment manager. The history
        // panel uses the support manager instead, so the two are not found through the same
        // manager.
        ArrayList<NavigationItem> navigationItems = AndroidUtils.addMenuItems(this);
        mNavigationNavDrawerFragment = (MenuFragment) getFragmentManager().findFragmentById(R.id.fragment_drawer);
        mNavigationNavDrawerFragment.setup(HomeActivity.this,
                R.id.fragment_drawer, mDrawer, mToolbar, navigationItems);
    }

    /**
     * Implement tap to listen
     */
    @OnClick(R.id.start_detection)
    public void startDetection() {
        // Each tap resets the screen to its idle layout before a new detection starts: song info
        // pulled back, error panel dropped, history collapsed, and the no-history text hidden.
        Log.d("HomeActivity::", "START animation");
        // On tap of image, start basic song detection animation
        rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate_anim);
        mStartDetection.startAnimation(rotateAnimation);
        // Check if there is any new result else just shift this error layout down
        if (mSongInfoLayout.getVisibility() == View.VISIBLE) {
            mMarkFav.setVisibility(View.GONE);
            mShareIv.setVisibility(View.GONE);
            mToolbar.setBackgroundColor(Color.parseColor("#00000000"));
            // Goto initial position
            shiftTopToMiddle();
        }
        if (mSongErrorLayout.getVisibility() == View.VISIBLE) {
            Animation mAnimation = AnimationUtils.loadAnimation(HomeActivity.this, R.anim.slide_top_to_bottom);
            mSongErrorLayout.startAnimation(mAnimation);
            mSongErrorLayout.setVisibility(View.GONE);
        }
        // The history icon is shown here, while onResult hides it again when no song is found.
        mHistoryIv.setVisibility(View.VISIBLE);
        if (mHistoryFrame.getVisibility() == View.VISIBLE) {
            Log.d("HomeActivity::", "shiftDownHistory");
            shiftDownHistory();
        }
        if (mNoHistoryTv.getVisibility() == View.VISIBLE) {
            mNoHistoryTv.setVisibility(View.GONE);
        }
        // Detect song
        start();
    }

    /**
     * A second control that runs the same path as tapping the icon.
     */
    @OnClick(R.id.tap_to_listen)
    public void tapToListenClicked() {
        startDetection();
    }

    @Override
    public void start() {
        // Detection is done by DetectionActivity; this override only forwards to it, and its
        // answer comes back through onResult.
        super.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResult(String result) {
        // The result is the raw JSON from detection. It is both parsed here and sent unchanged as
        // acr_response by logToServer.
        Log.d("HomeActivity::", "result::" + result);
        Log.d("HomeActivity::", "END animation");
        super.onResult(result);
        Log.d("HomeActivity::", "after END animation");
        if (mNoHistoryTv.getVisibility() == View.VISIBLE) {
            mNoHistoryTv.setVisibility(View.GONE);
        }
        // Clearing the animation stops the rotation started in startDetection, whether or not a
        // song matched.
        mStartDetection.clearAnimation();
        SongMain songMain = new Gson().fromJson(result, SongMain.class);
        SongMetaData songMetaData = songMain.getSongMetaData();
        // Null metadata is treated as no match. The error panel slides up from the bottom and the
        // history icon is hidden, and nothing is logged to the server.
        if (songMetaData == null) {
            // Slide song error layout from this start fab button
            if (mHistoryFrame.getVisibility() == View.VISIBLE) {
                Log.d("HomeActivity::", "shiftDownHistory");
                shiftDownHistory();
            }
            mHistoryIv.setVisibility(View.GONE);
            Animation mAnimation = AnimationUtils.loadAnimation(HomeActivity.this, R.anim.slide_bottom_to_top);
            mSongErrorLayout.startAnimation(mAnimation);
            mSongErrorLayout.setVisibility(View.VISIBLE);

        } else {
            // Both branches collapse an open history panel first, so it does not overlap the error
            // or song info panel.
            if (mHistoryFrame.getVisibility() == View.VISIBLE) {
                Log.d("HomeActivity::", "shiftDownHistory");
                shiftDownHistory();
            }
            // Display and logging each check the song list for themselves. With an empty list,
            // neither shows nor logs anything.
            displaySongDetected(songMetaData);
            // Log song to server on song detection only
            logToServer(songMetaData, result);
        }
    }

    /**
     * Display layout back with properly positioned values
     * */
    private void displaySongDetected(SongMetaData metaData) {
        // Only the first song of the match is shown. If the list is empty, nothing changes and the
        // info panel stays hidden.
        ArrayList<Song> songList = metaData.getSongs();
        if (songList.size() != 0) {
            mToolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.toolbar_color));
            Song currentSong = songList.get(0);
            mSongName.setText(currentSong.getTitle());
            ArrayList<String> artistsList = new ArrayList<String>();
            for (int i = 0; i < currentSong.getSongArtists().size(); i++) {
                artistsList.add(currentSong.getSongArtists().get(i).getArtistName());
            }
            // To display structured artist list
            mArtists.setText("Artists: " + artistsList.toString().replace("[", "").replace("]", ""));
            // Display song detection info layout
            shiftDown();
        }
    }

    /**
     * Hide detection layout
     */
    public void shiftDown() {
        // Plays two moves over 600 ms together: the detection layout goes from its place to
        // shift_up_height, while the info panel comes from shift_down_height to its place. The
        // info panel is made visible at once so the slide-in can be seen.
        ObjectAnimator firstAnimation = ObjectAnimator.ofFloat(mSongDetectionLayout, "translationY", 0.0f, getResources().getInteger(R.integer.shift_up_height));
        ObjectAnimator secondAnimation = ObjectAnimator.ofFloat(mSongInfoLayout, "translationY", getResources().getInteger(R.integer.shift_down_height), 0.0f);

        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(600);
        animatorSet.playTogether(firstAnimation, secondAnimation);
        animatorSet.start();
        mSongInfoLayout.setVisibility(View.VISIBLE);

    }

    /**
     * Move back to position from where song detection scrolled
     */
    public void shiftTopToMiddle() {
        // Reverses shiftDown but ends at other offsets. The detection layout goes from
        // shift_up_height to shift_top_to_middle_height, and the info panel goes from its place
        // down to twice shift_down_height. The info panel is set GONE only when the animation
        // ends, so it stays visible while it slides out.
        ObjectAnimator firstAnimation = ObjectAnimator.ofFloat(mSongDetectionLayout, "translationY", getResources().getInteger(R.integer.shift_up_height), getResources().getInteger(R.integer.shift_top_to_middle_height));
        ObjectAnimator secondAnimation = ObjectAnimator.ofFloat(mSongInfoLayout, "translationY", 0.0f, (getResources().getInteger(R.integer.shift_down_height) + getResources().getInteger(R.integer.shift_down_height)));

        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(600);
        animatorSet.playTogether(firstAnimation, secondAnimation);
        animatorSet.start();
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                mSongInfoLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

    }

    /**
     * Call API in background to log song to server
     * */
    private void logToServer(SongMetaData metaData, final String response) {
        // Builds the log body from the first matched song. Genres and artists are joined with the
        // same bracket-stripping as the display, so ["Pop", "Rock"] becomes "Pop, Rock".
        ArrayList<Song> songList = metaData.getSongs();
        if (songList.size() != 0) {
            Song song = songList.get(0);
            final User user = PreferenceManager.getUser();
            ArrayList<SongGenre> songGenres = song.getSongGenres();
            ArrayList<String> genreList = new ArrayList<String>();
            for (int i = 0; i < songGenres.size(); i++) {
                genreList.add(songGenres.get(i).getGenre());
            }
            ArrayList<SongArtist> songArtistList = song.getSongArtists();
            ArrayList<String> artistsList = new ArrayList<String>();
            for (int i = 0; i < songArtistList.size(); i++) {
                artistsList.add(songArtistList.get(i).getArtistName());
            }
            JSONObject params = new JSONObject();
            try {
                params.put("user_id", user.getUserId());
                params.put("track_name", song.getTitle());
                // getSongAlbum() must not be null here, or the log request is never built.
                params.put("album_name", song.getSongAlbum().getAlbumName());
                params.put("artists", artistsList.toString().replace("[", "").replace("]", ""));
                params.put("acr_response", response);
                params.put("acr_id", song.getAcrId());
                params.put("genre", genreList.toString().replace("[", "").replace("]", ""));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // POST with the JSON body. Its reply supplies the server-side track id that markAsFav
            // later sends.
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.service.example/mix_v1/log_song_detection/", params, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    Log.d("HomeActivity::", "Track Id::" + trackId);
                    Log.d("HomeActivity::", "Log Song Response:: " + jsonObject.toString());
                    // The history list is fetched again right away, so the track just logged
                    // appears in the panel.
                    fetchHistoryList();
                    isFirstTime = false;
                    LogInner logInner = new Gson().fromJson(jsonObject.toString(), LogInner.class);
                    // These fields hold the state of the last logged song. The favourite and share
                    // actions read them until the next detection is logged.
                    trackId = logInner.getLogTrack().getLogTrackInner().getTrackId();

                    likeCount = logInner.getLogTrack().getLogTrackInner().getLikeCount();
                    isLiked = logInner.getLogTrack().isAlreadyLiked();
                    trackName = logInner.getLogTrack().getLogTrackInner().getTrackName();
                    albumName = logInner.getLogTrack().getLogTrackInner().getLogSongAlbum().getAlbumName();
                    Log.d("HomeActivity::", "Track Id::" + trackId);

                    mMarkFav.setVisibility(View.VISIBLE);

                    // The liked state is shown by selection and text colour: white and selected if
                    // already liked, blood red and not selected if not.
                    if (logInner.getLogTrack().isAlreadyLiked()) {
                        mMarkFav.setTextColor(ContextCompat.getColor(HomeActivity.this, R.color.white));
                        mMarkFav.setSelected(true);

                    } else {
                        mMarkFav.setTextColor(ContextCompat.getColor(HomeActivity.this, R.color.blood_red));
                        mMarkFav.setSelected(false);
                    }
                    // likeCount is shown exactly as the server sends it, for example "12" or a
                    // short form with "k".
                    mMarkFav.setText(likeCount);
                    mShareIv.setVisibility(View.VISIBLE);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // When logging fails, the favourite and share controls stay hidden, because
                    // only the success path shows them.
                    Log.d("HomeActivity::", "Log Song Error:: " + volleyError.toString());
                }
            });
            MixRequestQueue.getInstance(HomeActivity.this).getRequestQueue().add(jsonObjectRequest);
        }

    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first and leaves the activity only when the drawer is already
        // closed.
        if (mNavigationNavDrawerFragment.isDrawerOpen()) {
            mNavigationNavDrawerFragment.closeDrawer();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Mark current track as favourite, call this Api only if user is logged in
     * otherwise show Please Log In popup first
     * */
    @OnClick(R.id.mark_fav_iv)
    public void markAsFav() {
        // The order of checks matters: login is checked first, then isLiked, so a second tap after
        // a success only shows a toast and sends no request.
        if (!PreferenceManager.getIsUserLoggedIn()) {
            Toast.makeText(HomeActivity.this,"Please login to mark as favourite", Toast.LENGTH_SHORT).show();
        } else {
            if (isLiked) {
                Toast.makeText(HomeActivity.this, "Already added to favourite", Toast.LENGTH_SHORT).show();
            } else {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("user_id", PreferenceManager.getUser().getUserId());
                    // trackId comes from the last log response, because mMarkFav is made visible
                    // only there.
                    jsonObject.put("track_id", trackId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.d("HomeActivity::", "Track Id::" + jsonObject.toString());
                JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.service.example/mix_v1/mark_favourite_track/", jsonObject, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        Log.d("HomeActivity::", "Mark Fav Response::" + jsonObject.toString());
                        Toast.makeText(HomeActivity.this,"Added as favourite.", Toast.LENGTH_SHORT).show();
                        isLiked = true;
                        // The count shown goes up by one only when it is plain digits, for example
                        // "12" becomes "13". A short form such as one containing "k" keeps its
                        // text, and only the selection and colour change. A value with other
                        // non-digit characters would fail in parseInt.
                        if (!likeCount.contains("k")) {
                            int likeCountInt = Integer.parseInt(likeCount) + 1;
                            mMarkFav.setText(String.valueOf(likeCountInt));
                            mMarkFav.setSelected(true);
                            mMarkFav.setTextColor(ContextCompat.getColor(HomeActivity.this, R.color.white));
                        } else {
                            mMarkFav.setTextColor(ContextCompat.getColor(HomeActivity.this, R.color.white));
                            mMarkFav.setSelected(true);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Log.d("HomeActivity::", "Mark Fav Error::" + volleyError.toString());
                        // On failure isLiked stays false, so the user can tap again.
                        Toast.makeText(HomeActivity.this, "Try again", Toast.LENGTH_SHORT).show();
                    }
                });
                MixRequestQueue.getInstance(HomeActivity.this).getRequestQueue().add(jsonObjectRequest);
            }
        }


    }


    /**
     * Show song detection history
     * */
    @OnClick(R.id.history_iv)
    public void historyIvClicked() {
        // Opening history first pulls back any song info panel, in the same way startDetection
        // does.
        if (mSongInfoLayout.getVisibility() == View.VISIBLE) {
            mMarkFav.setVisibility(View.GONE);
            mShareIv.setVisibility(View.GONE);
            mToolbar.setBackgroundColor(Color.parseColor("#00000000"));
            // Goto initial position
            shiftTopToMiddle();
        }
        // Move history layout up if not already visible
        if (mHistoryFrame.getVisibility() != View.VISIBLE) {
            if (mSongHistoryObjects != null) {
                if (mSongHistoryObjects.size() == 0) {
                    // The scale goes from 0 to 1 in width only, with height fixed at 1. The pivot
                    // is the left edge at half the height, so the text grows in from the left over
                    // 700 ms.
                    ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1, 1, 1, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0.5f);
                    scaleAnimation.setDuration(700);
                    mNoHistoryTv.startAnimation(scaleAnimation);
                    mNoHistoryTv.setVisibility(View.VISIBLE);
                } else {
                    shiftUpHistory();
                    mHistoryFrame.setVisibility(View.VISIBLE);
                }
            }
        }
    }


    /**
     * Close song history popped up
     * */
    public void historyIvClosed() {
        // Only collapses the panel; the history list is kept for the next open.
        shiftDownHistory();
    }

    /**
     * Share current song header
     * */
    @OnClick(R.id.share_iv)
    public void shareClicked(View view) {
        shareFavoriteItem();
    }


    public void shareFavoriteItem() {
        // Sharing is refused when offline, even though the share text is built on the device.
        if (!AndroidUtils.isNetworkOnline(HomeActivity.this)) {
            Toast.makeText(HomeActivity.this, "Sorry! No Internet Connection", Toast.LENGTH_SHORT).show();
        } else {

            // This array must be set before generateCustomChooserIntent runs, because the chooser
            // keeps only apps whose lower-case label is in it.
            nameOfAppsToShareWith = new String[]{"gmail", "whatsapp", "email", "yahoo mail", "facebook", "twitter"};
            // These package names are passed as forbiddenChoices, and the chooser skips them.
            String[] selectedApps = new String[]{"com.any.package", "net.other.package"};

            // The share text joins a string resource, a store link, and the trackName and
            // albumName from the last log response.
            String shareBody = getResources().getString(R.string.share_text_one) + " Download here " + "\n\n" + "https://play.google.com/store/apps/details?id=com.belbebex" + "\n" + "\n" + "\n" + "Song Name: " + trackName + "\n" + "\n" + "Movie Name: " + albumName;
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "SHARE TEXT");
            Intent customChooserIntent = generateCustomChooserIntent(sharingIntent, selectedApps);
            // Request code 0 is used for the chooser result.
            startActivityForResult(customChooserIntent, 0);
        }

    }


    private Intent generateCustomChooserIntent(Intent prototype, String[] forbiddenChoices) {
        List<Intent> targetedShareIntents = new ArrayList<Intent>();
        List<HashMap<String, String>> intentMetaInfo = new ArrayList<HashMap<String, String>>();
        Intent chooserIntent;
        // The query uses only the action and type of the prototype, so its extras play no part in
        // which activities match.
        Intent dummy = new Intent(prototype.getAction());
        dummy.setType(prototype.getType());

        List<ResolveInfo> resInfo = this.getPackageManager().queryIntentActivities(dummy, 0);

        if (!resInfo.isEmpty()) {

            for (ResolveInfo resolveInfo : resInfo) {
                // Entries without activity info, or from a forbidden package, are skipped. The
                // rest are kept only when their label in lower case exactly equals one of
                // nameOfAppsToShareWith; for example "WhatsApp" becomes "whatsapp" and is kept.
                if (resolveInfo.activityInfo == null || Arrays.asList(forbiddenChoices).contains(resolveInfo.activityInfo.packageName))
                    continue;

                HashMap<String, String> info = new HashMap<String, String>();
                info.put("packageName", resolveInfo.activityInfo.packageName);
                info.put("className", resolveInfo.activityInfo.name);
                String appName = String.valueOf(resolveInfo.activityInfo.loadLabel(getPackageManager()));
                info.put("simpleName", appName);
                if (Arrays.asList(nameOfAppsToShareWith).contains(appName.toLowerCase()))
                    intentMetaInfo.add(info);
            }

            for (HashMap<String, String> metaInfo : intentMetaInfo) {
                // Each copy is cloned from the full prototype, so it keeps the text and subject,
                // and is then tied to one package and activity.
                Intent targetedShareIntent = (Intent) prototype.clone();
                targetedShareIntent.setPackage(metaInfo.get("packageName"));
                targetedShareIntent.setClassName(metaInfo.get("packageName"), metaInfo.get("className"));
                targetedShareIntents.add(targetedShareIntent);
            }
            // None of the preferred apps is installed, fall back to the plain chooser
            if (targetedShareIntents.isEmpty()) {
                return Intent.createChooser(prototype, "Share via");
            }
            String shareVia = "Share via";
            // Makes the first letter upper case. For "Share via" this gives "S" + "hare via",
            // which is the same text.
            String shareTitle = shareVia.substring(0, 1).toUpperCase() + shareVia.substring(1);
            // The chooser needs one base intent, so the last targeted intent is taken out for it.
            // The rest go in EXTRA_INITIAL_INTENTS; for example with three matches, the third is
            // the base and the first two are extra choices.
            chooserIntent = Intent.createChooser(targetedShareIntents.remove(targetedShareIntents.size() - 1), shareTitle);
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));

            return chooserIntent;

        } else {
            // If nothing can handle the share type, the plain chooser over the prototype is
            // returned.
            return Intent.createChooser(prototype, "Share via");
        }
    }


    /**
     * Implement Home Filter
     * */
    @OnClick(R.id.home_search)
    public void homeSearchClicked() {
        // Builds a full-screen dialog with no title and a transparent background. The window is
        // configured before setContentView.
        final Dialog searchDialog = new Dialog(this);
        searchDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        searchDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        searchDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        searchDialog.setContentView(R.layout.dialog_search);
        ListView mFilterList = (ListView) searchDialog.findViewById(R.id.filter_list);
        CustomTextViewRegular okTv = (CustomTextViewRegular) searchDialog.findViewById(R.id.ok_tv);
        // Four rows in a fixed order: artists, albums, song name, select all. Their indexes 0 to 3
        // are the keys in cbStates.
        final ArrayList<String> filterItems = new ArrayList<String>();
        filterItems.add(getResources().getString(R.string.artists));
        filterItems.add(getResources().getString(R.string.albums));
        filterItems.add(getResources().getString(R.string.song_name));
        filterItems.add(getResources().getString(R.string.select_all));
        // Each time the dialog opens, every row starts unchecked, whatever was chosen before.
        for (int i = 0; i < filterItems.size(); i++) {
            cbStates.put(i, false);
        }
        FilterAdapter filterAdapter = new FilterAdapter(HomeActivity.this, filterItems, cbStates);
        mFilterList.setAdapter(filterAdapter);

        okTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // filterBooleans holds the map's values in the HashMap's own iteration order, and
                // here it is only logged.
                ArrayList<Boolean> filterBooleans = new ArrayList<Boolean>(cbStates.values());
                ArrayList<String> filtersSelectedStrings = new ArrayList<String>();
                for (int i = 0; i < filterBooleans.size(); i++) {
                    filtersSelectedStrings.add(filterBooleans.get(i).toString());
                }
                Log.d("HomeActivity::", "filtersSelectedStrings::" + filterBooleans);
                Intent intent = new Intent(HomeActivity.this, SearchActivity.class);
                // SearchActivity receives the row labels and the whole index-to-state map (a
                // Serializable HashMap), so the labels and states can be matched up by index.
                intent.putStringArrayListExtra("filter_items", filterItems);
                intent.putExtra("filter_items_hashmap", cbStates);
                startActivity(intent);
                searchDialog.dismiss();
            }
        });
        searchDialog.show();
    }

    /**
     * To move details layout up and history layout down
     * */
    public void shiftUpHistory() {
        // The history icon is hidden at the start and again when the animation ends. Over 600 ms
        // the detection layout moves from its place to shift_down_song_detection, while the
        // history frame rises from shift_up_height_history_frame to its place.
        Log.d("HomeActivityLog::", "ShiftUpHistory");
        // Move history layout out of screen as well
        mHistoryIv.setVisibility(View.GONE);
        ObjectAnimator firstAnimation = ObjectAnimator.ofFloat(mSongDetectionLayout, "translationY", 0.0f, getResources().getInteger(R.integer.shift_down_song_detection));
        ObjectAnimator secondAnimation = ObjectAnimator.ofFloat(mHistoryFrame, "translationY", getResources().getInteger(R.integer.shift_up_height_history_frame), 0.0f);

        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(600);
        animatorSet.playTogether(firstAnimation, secondAnimation);
        animatorSet.start();
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                mHistoryIv.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

    }

    /**
     * To bring back layout into its normal position
     * */
    public void shiftDownHistory() {
        // Reverses shiftUpHistory, and also fades the history icon in from alpha 0 to 1 alongside
        // the other moves.
        ObjectAnimator historyIvAnimator = ObjectAnimator.ofFloat(mHistoryIv, View.ALPHA, 0.0f, 1.0f);
        ObjectAnimator firstAnimation = ObjectAnimator.ofFloat(mSongDetectionLayout, "translationY", getResources().getInteger(R.integer.shift_down_song_detection), 0.0f);
        ObjectAnimator secondAnimation = ObjectAnimator.ofFloat(mHistoryFrame, "translationY", 0.0f, getResources().getInteger(R.integer.shift_up_height_history_frame));

        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(600);
        animatorSet.playTogether(firstAnimation, secondAnimation, historyIvAnimator);
        animatorSet.start();
        // The icon is made visible at once so the fade can be seen. The frame is hidden only when
        // the animation ends, so it stays visible while it slides out.
        mHistoryIv.setVisibility(View.VISIBLE);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                mHistoryFrame.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    /**
     * To refresh history list
     * */
    public void refreshData() {
        // Does the same idle reset as startDetection without starting detection. It then empties
        // the cached history, so the history icon shows the no-history text until the next fetch
        // replaces the list.
        if (mSongInfoLayout.getVisibility() == View.VISIBLE) {
            mMarkFav.setVisibility(View.GONE);
            mShareIv.setVisibility(View.GONE);
            mToolbar.setBackgroundColor(Color.parseColor("#00000000"));
            // Goto initial position
            shiftTopToMiddle();
        }
        if (mSongErrorLayout.getVisibility() == View.VISIBLE) {
            Animation mAnimation = AnimationUtils.loadAnimation(HomeActivity.this, R.anim.slide_top_to_bottom);
            mSongErrorLayout.startAnimation(mAnimation);
            mSongErrorLayout.setVisibility(View.GONE);
        }
        mHistoryIv.setVisibility(View.VISIBLE);
        if (mHistoryFrame.getVisibility() == View.VISIBLE) {
            Log.d("HomeActivity::", "shiftDownHistory");
            shiftDownHistory();
        }
        if (mNoHistoryTv.getVisibility() == View.VISIBLE) {
            mNoHistoryTv.setVisibility(View.GONE);
        }
        mSongHistoryObjects.clear();
    }

}
