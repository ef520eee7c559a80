/*
 * Shows a song history, passed in as a parcelable argument, in a list, with actions to open the
 * full history, close the panel through the host, share text and mark a track as favourite.
 * newInstance stores the SongInfoMain under "song_info". onActivityCreated reads it back, builds
 * per-position liked flags and like counts, and hands them with the songs and this fragment to
 * HomeHistoryAdapter. shareFavoriteItem sets the app-name list that generateCustomChooserIntent
 * reads, so the two must run in that order. markAsFav posts to the server and reports the outcome
 * with the progress bar and a toast.
 */
package com.belbebex.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.belbebex.R;
import com.belbebex.activities.HomeActivity;
import com.belbebex.activities.MySongsActivity;
import com.belbebex.adapters.HomeHistoryAdapter;
import com.belbebex.models.SongInfoMain;
import com.belbebex.models.SongInfoObject;
import com.belbebex.utils.AndroidUtils;
import com.belbebex.utils.MixRequestQueue;
import com.belbebex.utils.PreferenceManager;
import com.belbebex.views.CustomTextViewSemiBold;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeHistoryFragment extends Fragment {
    @InjectView(R.id.history_list)
    ListView mHistoryList;
    @InjectView(R.id.progress_bar)
    ProgressBar mProgressBar;
    @InjectView(R.id.view_full_history)
    CustomTextViewSemiBold mViewHistoryFull;
    @InjectView(R.id.down_arrow)
    ImageView mDownArrow;

    /**
     * Lower-case app labels that the custom chooser keeps; shareFavoriteItem sets this before each
     * chooser is built.
     */
    private String[] nameOfAppsToShareWith;
    private SongInfoMain mSongInfo;
    /**
     * Host context captured in onAttach; clickedDownArrow assumes it is a HomeActivity.
     */
    Context mContext;
    /**
     * Liked flag per list position, filled in onActivityCreated and passed to the adapter.
     */
    HashMap<Integer,Boolean> likedSongs = new HashMap<>();
    /**
     * Like count per list position, stored as text, e.g. a track with 12 likes maps to "12".
     */
    HashMap<Integer,String> likeCounts = new HashMap<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_history, null);
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        mContext = context;
        super.onAttach(context);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Expects the arguments bundle set by newInstance; when the SongInfoMain is null, no
        // adapter is set on the list.
        mSongInfo = getArguments().getParcelable("song_info");
        if (mSongInfo != null) {
            ArrayList<SongInfoObject> mSongHistoryObjects = mSongInfo.getSongInfoObjects();
            // Index i in both maps matches index i in the song list, which is the position the
            // adapter works with.
            for (int i=0; i<mSongHistoryObjects.size(); i++){
                likedSongs.put(i, mSongHistoryObjects.get(i).isAlreadyLiked());
                likeCounts.put(i, String.valueOf(mSongHistoryObjects.get(i).getTrack().getLikeCount()));
            }
            setAdapter(mSongHistoryObjects,likedSongs,likeCounts);
        }
    }

    private void setAdapter(ArrayList<SongInfoObject> mSongInfoObjects, HashMap<Integer,Boolean> likedSongs, HashMap<Integer,String> likeCounts) {
        HomeHistoryAdapter homeHistoryAdapter = new HomeHistoryAdapter(mContext, mSongInfoObjects, this,likedSongs,likeCounts);
        mHistoryList.setAdapter(homeHistoryAdapter);
    }

    /**
     * Asks the host to close the history panel; the cast requires this fragment to be attached to
     * a HomeActivity.
     */
    @OnClick(R.id.down_arrow)
    public void clickedDownArrow() {
        ((HomeActivity) mContext).historyIvClosed();
    }

    /**
     * onActivityCreated reads the "song_info" argument put here, so the fragment is meant to be
     * created through this method.
     */
    public static HomeHistoryFragment newInstance(SongInfoMain mSongInfo) {
        HomeHistoryFragment homeHistoryFragment = new HomeHistoryFragment();
        Bundle args = new Bundle();
        args.putParcelable("song_info", mSongInfo);
        homeHistoryFragment.setArguments(args);
        return homeHistoryFragment;
    }

    @OnClick(R.id.view_full_history)
    public void viewHistoryClicked() {
        Intent mySongsIntent = new Intent(mContext, MySongsActivity.class);
        // With CLEAR_TOP and SINGLE_TOP, if MySongsActivity is already in the task, the activities
        // above it are finished and that instance receives the intent instead of a new one being
        // created.
        mySongsIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mySongsIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(mySongsIntent);
    }

    // share text through a chooser limited to selected apps
    public void shareFavoriteItem( ) {

        // Offline, no share is attempted and only a toast is shown.
        if(!AndroidUtils.isNetworkOnline(mContext)){
            Toast.makeText(mContext, "Sorry! No Internet Connection", Toast.LENGTH_SHORT).show();
        }else {
            String mailBody = "";
            // Must be set before generateCustomChooserIntent runs, because that method matches app
            // labels against this list.
            nameOfAppsToShareWith = new String[]{"gmail", "whatsapp","email","yahoo mail"};
            String[] blacklist = {"com.any.package", "net.other.package"};
            Intent intent = new Intent(android.content.Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, "Hi,\n\nSHARE TEXT\n\n" + mailBody);
            intent.putExtra(Intent.EXTRA_SUBJECT, "SHARE TEXT");
            startActivityForResult(generateCustomChooserIntent(intent, blacklist), 0);
        }
        }
    /**
     * Builds a chooser limited to apps whose lower-cased label is in nameOfAppsToShareWith and
     * whose package is not in forbiddenChoices. When the query or the filter leaves nothing, it
     * falls back to a plain chooser over the prototype.
     */
    private Intent generateCustomChooserIntent(Intent prototype, String[] forbiddenChoices) {
        List<Intent> targetedShareIntents = new ArrayList<Intent>();
        List<HashMap<String, String>> intentMetaInfo = new ArrayList<HashMap<String, String>>();
        Intent chooserIntent;

        // The query uses only the action and the type, so extras do not change which activities
        // are found.
        Intent dummy = new Intent(prototype.getAction());
        dummy.setType(prototype.getType());
        List<ResolveInfo> resInfo = mContext.getPackageManager().queryIntentActivities(dummy, 0);

        if (!resInfo.isEmpty()) {
            for (ResolveInfo resolveInfo : resInfo) {
                if (resolveInfo.activityInfo == null
                        || Arrays.asList(forbiddenChoices).contains(resolveInfo.activityInfo.packageName))
                    continue;

                HashMap<String, String> info = new HashMap<String, String>();
                info.put("packageName", resolveInfo.activityInfo.packageName);
                info.put("className", resolveInfo.activityInfo.name);
                String appName = String.valueOf(resolveInfo.activityInfo.loadLabel(mContext.getPackageManager()));
                info.put("simpleName", appName);
                // Matching is on the visible label in lower case: a label "WhatsApp" becomes
                // "whatsapp" and is kept.
                if(Arrays.asList(nameOfAppsToShareWith).contains(appName.toLowerCase()))
                    intentMetaInfo.add(info);
            }
            for (HashMap<String, String> metaInfo : intentMetaInfo) {
                // Each kept app gets its own copy of the prototype, pinned to its package and
                // activity class, so the type and extras carry over.
                Intent targetedShareIntent = (Intent) prototype.clone();
                targetedShareIntent.setPackage(metaInfo.get("packageName"));
                targetedShareIntent.setClassName(metaInfo.get("packageName"), metaInfo.get("className"));
                targetedShareIntents.add(targetedShareIntent);
            }

            if (targetedShareIntents.isEmpty()) {
                chooserIntent = Intent.createChooser(prototype, "Share via");
            } else {
                String shareVia="Share";
                // The expression capitalises the first letter, so "Share" becomes "S" + "hare",
                // i.e. "Share".
                String shareTitle = shareVia.substring(0, 1).toUpperCase() + shareVia.substring(1);
                // With kept intents [A, B], B is removed and becomes the chooser's main target,
                // and A goes into EXTRA_INITIAL_INTENTS, so each kept app appears once.
                chooserIntent = Intent.createChooser(targetedShareIntents.remove(targetedShareIntents.size() - 1), shareTitle);
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
            }
        } else {
            chooserIntent = Intent.createChooser(prototype, "Share via");
        }

        return chooserIntent;
    }

    public void markAsFav(int trackId) {
        // The bar is shown before the login check and hidden again on every path: at once when
        // logged out, otherwise in either Volley callback.
        mProgressBar.setVisibility(View.VISIBLE);
        if (!PreferenceManager.getIsUserLoggedIn()){
            mProgressBar.setVisibility(View.GONE);
            Toast.makeText(mContext, "Please login to mark as favourite", Toast.LENGTH_SHORT).show();
        }else {
            JSONObject params = new JSONObject();
            // If building the params fails, the exception is only printed and the request still
            // goes out with whatever fields were added.
            try {
                params.put("user_id", PreferenceManager.getUser().getUserId());
                params.put("track_id", trackId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.d("HomeHistoryFragment::","Track Id::"+params.toString());
            // POSTs the user and track ids. Volley delivers both callbacks on the main thread, so
            // they can touch the progress bar and show toasts directly.
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, "https://media-host.example/mix_v1/mark_favourite_track/", params, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    mProgressBar.setVisibility(View.GONE);
                    Log.d("HomeHistoryFragment::","Mark Fav Response::"+response.toString());
                    Toast.makeText(mContext, "Added as favourite.", Toast.LENGTH_SHORT).show();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    mProgressBar.setVisibility(View.GONE);
                    Log.d("HomeHistoryFragment::","Mark Fav Error::"+error.toString());
                    Toast.makeText(mContext, "Try again", Toast.LENGTH_SHORT).show();
                }
            });
            // Nothing is sent until the request is added to the queue here.
            MixRequestQueue.getInstance(mContext).getRequestQueue().add(request);
        }
    }
}
