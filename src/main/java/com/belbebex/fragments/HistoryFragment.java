/*
 * Shows the current user's detection history as a paged list, and lets the user delete chosen
 * entries, clear all history, share a track or mark it as a favourite. Pages come back from Volley
 * GET requests as JSON and are parsed by Gson, then appended to mSongInfoObjects. After each
 * change the position-keyed like, count and selection maps are rebuilt and the adapter is
 * notified. Index 0 of mClearSelectedFlag is a selection-mode switch: clearSelectedClicked turns
 * it on, and the next clear_iv tap sends the selected history ids for deletion. Successful server
 * changes set static BelbeBex flags, and the host context is cast to MySongsActivity, so it must
 * be that activity.
 */
package com.belbebex.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.belbebex.R;
import com.belbebex.BelbeBex;
import com.belbebex.activities.MySongsActivity;
import com.belbebex.adapters.HistoryAdapter;
import com.belbebex.models.Album;
import com.belbebex.models.SongInfoMain;
import com.belbebex.models.SongInfoObject;
import com.belbebex.utils.AndroidUtils;
import com.belbebex.utils.MixRequestQueue;
import com.belbebex.utils.PreferenceManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HistoryFragment extends Fragment{


    @InjectView(R.id.history_list)
    ListView mHistoryList;
    @InjectView(R.id.rootLayout)
    RelativeLayout mRootLayout;
    @InjectView(R.id.progress_bar)
    ProgressBar mProgressBar;
    /**
     * Loaded history entries in server order. Their list positions are the keys of the three maps
     * below, so the maps must be rebuilt whenever this list changes.
     */
    private ArrayList<SongInfoObject> mSongInfoObjects = new ArrayList<>();
    private HistoryAdapter historyAdapter;
    private String url;
    private Context mContext;
    /**
     * Keyed by list position rather than track id.
     */
    HashMap<Integer, Boolean> likedSongs = new HashMap<>();
    HashMap<Integer, String> likeCounts = new HashMap<>();
    private HashMap<Integer,Boolean> selectedItems = new HashMap<>();
    private String nextUrl;
    private String[] nameOfAppsToShareWith;
    /**
     * Within this class only index 0 is read or set, as the selection-mode switch; it starts as
     * false.
     */
    private ArrayList<Boolean> mClearSelectedFlag = new ArrayList<>(Arrays.asList(false));
    /**
     * Static, so the static hide() can reach the panel without an instance; it holds the view from
     * the most recent onCreateView.
     */
    static RelativeLayout mClearLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_history,null);
        // Looked up by hand because this static field has no @InjectView and so is not set by
        // ButterKnife.inject.
        mClearLayout = (RelativeLayout)(view.findViewById(R.id.clear_layout));
        ButterKnife.inject(this,view);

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
        // The adapter is created and attached before the network check, so the list has an adapter
        // even offline. It receives the collections that this fragment later changes before
        // calling notifyDataSetChanged.
        historyAdapter = new HistoryAdapter(mContext,mSongInfoObjects,HistoryFragment.this,
                likedSongs,likeCounts,mClearSelectedFlag,
                selectedItems);
        mHistoryList.setAdapter(historyAdapter);
        // When offline no request is made and no retry is offered; the list stays empty until the
        // fragment is recreated.
        if(!AndroidUtils.isNetworkOnline(mContext)){
            Toast.makeText(mContext,"Check your internet connection!",
                    Toast.LENGTH_SHORT).show();
            return;
        }

        // First page, ten entries, for the user id stored in PreferenceManager.
        url = String.format("https://tracks.example/mix_v1/get_detection_history/?format=json&user=%s&limit=10",PreferenceManager.getUser().getUserId());
        fetchHistoryList(url);

    }

    /**
     * Shows the progress bar and queues the GET. On success the page is appended and nextUrl is
     * stored; on failure a Snackbar Retry action calls this method again with the same captured
     * url.
     */
    private void fetchHistoryList(final String url) {

        mProgressBar.setVisibility(View.VISIBLE);

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                mProgressBar.setVisibility(View.GONE);

                Log.d("HistoryFragment::","Response::"+response.toString());

                SongInfoMain songInfoMain = new Gson().fromJson(response.toString(), SongInfoMain.class);
                // addAll appends, so entries from earlier pages stay in front of the new ones.
                mSongInfoObjects.addAll(songInfoMain.getSongInfoObjects());
                // The next link is a path relative to the host; listEndReached treats null or
                // empty as no further pages.
                nextUrl = songInfoMain.getMeta().getNext();
                setHistoryAdapter();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("HistoryFragment::","Error::"+error.toString());
                mProgressBar.setVisibility(View.GONE);
                Snackbar snackbar = Snackbar
                        .make(mRootLayout,"NetworkError", Snackbar.LENGTH_LONG)
                        .setAction("Retry", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                fetchHistoryList(url);
                            }
                        })
                        .setActionTextColor(ContextCompat.getColor(mContext,R.color.toolbar_color))
                        .setDuration(Snackbar.LENGTH_LONG);

                snackbar.show();
            }
        });
        MixRequestQueue.getInstance(mContext).getRequestQueue().add(request);

    }

    /**
     * Loads the following page by prefixing the host to the stored relative path. Example: after
     * the last page nextUrl is null or empty, so nothing is requested.
     */
    public void listEndReached(){
        if(nextUrl != null && !nextUrl.isEmpty()){
            String url = "https://tracks.example" + nextUrl;
            fetchHistoryList(url);
        }
    }

    private void setHistoryAdapter(){

        // Rewrites entries for every position, not just the new page, so all rows become
        // unselected after each load. Example: after two pages of ten, keys 0 to 19 are written.
        for(int i=0;i<mSongInfoObjects.size();i++){
            likedSongs.put(i,mSongInfoObjects.get(i).isAlreadyLiked());
            likeCounts.put(i,String.valueOf(mSongInfoObjects.get(i).getTrack().getLikeCount()));
            selectedItems.put(i,false);
        }
        mClearSelectedFlag.add(false);
        historyAdapter.notifyDataSetChanged();

    }

    @OnClick(R.id.clear_iv)
    public void clearIvClicked(View view) {
        // A second tap while in selection mode turns the mode off first and then deletes. If
        // nothing is selected, no request is sent and the mode is simply off again.
        if(mClearSelectedFlag.get(0)){
            mClearSelectedFlag.set(0,false);
            handleSelectiveDelete();
        }
        else{
            // Outside selection mode the tap opens the clear panel and masks the host activity.
            mClearLayout.setVisibility(View.VISIBLE);
            ((MySongsActivity)mContext).mask();
        }
    }

    /**
     * History ids are read from the positions before anything is removed, because removal shifts
     * the later positions.
     */
    private void handleSelectiveDelete() {
        ArrayList<Integer> selectedPositions = new ArrayList<>();
        selectedPositions.addAll(getAllSelectedPositions());
        if(selectedPositions != null && selectedPositions.size()!=0){
            ArrayList<Integer> selectedHistoryIds = getSelectedHistoryIds(selectedPositions);
            postDeletedHistoryIds(selectedHistoryIds,selectedPositions);
        }
    }

    /**
     * POSTs the ids as form parameters. On success the rows are removed locally, the maps are
     * rebuilt and historyChanged is set; on error the rows stay and only selection mode is turned
     * off.
     */
    private void postDeletedHistoryIds(final ArrayList<Integer> selectedHistoryIds, final ArrayList<Integer> selectedPositions) {
        mProgressBar.setVisibility(View.VISIBLE);
        String url = "https://tracks.example/mix_v1/delete_history/";
        Log.d("HistoryIdsToServer","URL :: "+url);
        StringRequest mStringRequest = new StringRequest(Request.Method.POST, url, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                mProgressBar.setVisibility(View.GONE);
                Log.d("HistoryIdsToServer","onResponse :: "+response);
                Toast.makeText(mContext,"Successfully Deleted!",Toast.LENGTH_SHORT).show();
                // Removal must come before the rebuild, so that the map keys match the new
                // positions.
                removeSelectedPositionsFromArrayList(selectedPositions);
                reInitializeHashMaps();
                BelbeBex.historyChanged = true;
            }
        },new com.android.volley.Response.ErrorListener(){
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                mProgressBar.setVisibility(View.GONE);
                Log.d("HistoryIdsToServer","volleyError :: "+volleyError.toString());
                Toast.makeText(mContext,"Error Deleting! Please try later",Toast.LENGTH_SHORT).show();
                mClearSelectedFlag.set(0,false);
                historyAdapter.notifyDataSetChanged();
            }
        }
        ){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                // Volley calls this when it builds the request body; the ids are captured when the
                // request is created.
                return getParamsLocal(selectedHistoryIds);
            }
        };
        MixRequestQueue.getInstance(mContext).getRequestQueue().add(mStringRequest);
    }

    /**
     * Turns the id list into a comma-separated value. Example: [12, 34] becomes "[12, 34]" through
     * toString and then "12, 34", with the space kept; an empty list gives an empty string.
     */
    private Map<String,String> getParamsLocal(ArrayList<Integer> historyIds){
        String histories = historyIds.toString();
        String formattedHistories = histories.replace("[","");
        formattedHistories = formattedHistories.replace("]","");
        Map<String,String> params = new HashMap<>();
        params.put("user_id", String.valueOf(PreferenceManager.getUser().getUserId()));
        params.put("history_id",formattedHistories);
        Log.d("HistoryIdsToServer","params :: "+ params.toString());
        return params;
    }

    /**
     * The maps are cleared before refilling so that keys beyond the new size do not linger.
     * Example: five rows minus two leaves keys 0 to 2, with no stale keys 3 or 4. This also
     * switches selection mode off.
     */
    private void reInitializeHashMaps(){
        likeCounts.clear();
        likedSongs.clear();
        selectedItems.clear();
        for(int i=0;i<mSongInfoObjects.size();i++){
            likedSongs.put(i,mSongInfoObjects.get(i).isAlreadyLiked());
            likeCounts.put(i,String.valueOf(mSongInfoObjects.get(i).getTrack().getLikeCount()));
            selectedItems.put(i,false);
        }
        mClearSelectedFlag.set(0,false);
        historyAdapter.notifyDataSetChanged();

    }

    /**
     * Items are collected first and removed afterwards, so that no index shifts while the loop
     * runs. Example: positions [1, 3] out of four rows gather the items at 1 and 3, leaving the
     * old rows 0 and 2 at positions 0 and 1.
     */
    private void removeSelectedPositionsFromArrayList(ArrayList<Integer> selectedPositions) {
        ArrayList<SongInfoObject> songInfoObjects = new ArrayList<>();
        for(int i=0;i<mSongInfoObjects.size();i++){
            for(int j=0;j<selectedPositions.size();j++){
                if(i == selectedPositions.get(j)){
                    songInfoObjects.add(mSongInfoObjects.get(i));
                }
            }
        }
        mSongInfoObjects.removeAll(songInfoObjects);
    }


    /**
     * Ids come out in list order, whatever the order of selectedPositions.
     */
    private ArrayList<Integer> getSelectedHistoryIds(ArrayList<Integer> selectedPositions) {
        ArrayList<Integer> selectedHistoryIds = new ArrayList<>();
        for(int i=0;i<mSongInfoObjects.size();i++){
            for(int j=0;j<selectedPositions.size();j++){
            if(i == selectedPositions.get(j)){
                selectedHistoryIds.add(mSongInfoObjects.get(i).getHistoryId());
                }
            }
        }
        return selectedHistoryIds;
    }

    /**
     * Relies on every list position having a key in selectedItems, which setHistoryAdapter and
     * reInitializeHashMaps ensure.
     */
    private ArrayList<Integer> getAllSelectedPositions() {
        ArrayList<Integer> positions = new ArrayList<>();
        for(int i=0;i<mSongInfoObjects.size();i++){
            if(selectedItems.get(i))
               positions.add(i);
        }
        return positions;
    }

    /**
     * Hides the clear panel and unmasks the activity. It is also called after a successful
     * clear-all and when entering selection mode.
     */
    @OnClick(R.id.close_iv)
    public void closeIvClicked() {
        mClearLayout.setVisibility(View.GONE);
        ((MySongsActivity)mContext).unmask();
    }

    @OnClick(R.id.clear_layout)
    public void clearLayoutClicked(View view) {

    }

    /**
     * The null check covers calls made before any view has been created.
     */
    public static void hide(){
        if(mClearLayout!=null){
            mClearLayout.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.clear_all_tv)
    public void clearAllClicked(View v) {
        showAlertDialog("Are you sure you want to clear History?");
    }

    /**
     * The dialog is not cancelable, so only OK or Cancel closes it, and only OK sends the clear
     * request.
     */
    public void showAlertDialog(String text) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.AppCompatAlertDialogStyle);
        builder.setMessage(text);
        builder.setCancelable(false);
        builder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        sendClearHistoryToServer();
                    }
                });
        builder.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

        builder.show();

    }

    /**
     * Clears all history on the server with a GET that carries the user id in the path. On success
     * the local list is emptied and the panel is closed; on error the list is left as it was.
     */
    private void sendClearHistoryToServer() {
        Log.d("HistoryFragment::","sendClearHistoryToServer");
        mProgressBar.setVisibility(View.VISIBLE);

        String clearHistoryUrl = String.format("https://tracks.example/mix_v1/clear_history/%s/",PreferenceManager.getUser().getUserId());

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, clearHistoryUrl, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                BelbeBex.historyChanged = true;
                mProgressBar.setVisibility(View.GONE);
                mSongInfoObjects.clear();
                historyAdapter.notifyDataSetChanged();
                Log.d("HistoryFragment::","Response::"+response.toString());
                Toast.makeText(mContext,"Success",Toast.LENGTH_SHORT).show();
                closeIvClicked();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mProgressBar.setVisibility(View.GONE);
                Log.d("HistoryFragment::","Error::"+error.toString());
                Toast.makeText(mContext,"Please check your internet connection",Toast.LENGTH_SHORT).show();
            }
        });
        MixRequestQueue.getInstance(mContext).getRequestQueue().add(request);
    }

    private void deleteSelected() {


    }

    @OnClick(R.id.clear_selected_tv)
    public void clearSelectedClicked(View v) {

        // Enters selection mode and redraws the rows. No deletion happens here; it waits for the
        // next clear_iv tap, handled by clearIvClicked.
        mClearSelectedFlag.set(0,true);
        historyAdapter.notifyDataSetChanged();
        closeIvClicked();
        ((MySongsActivity)mContext).showCustomToast();

    }

    /**
     * When offline it shows only a toast. Otherwise it builds a plain-text share of the app link,
     * track name and album name, and starts a chooser limited to preferred apps.
     */
    public void shareFavoriteItem(String trackName, Album album) {
        if(!AndroidUtils.isNetworkOnline(mContext)){
            Toast.makeText(mContext,"Sorry! No Internet Connection",Toast.LENGTH_SHORT).show();
        }
        else {

            // Must be assigned before generateCustomChooserIntent runs, because that method reads
            // this field to filter apps by label.
            nameOfAppsToShareWith = new String[]{"gmail","whatsapp","email","yahoo mail","facebook","twitter"};
            // Packages listed here are skipped even when their label matches.
            String[] blacklist = new String[]{"com.any.package","net.other.package"};
            String message = mContext.getResources().getString(R.string.share_text_one);
            String shareBody = message + " Download here \n\n" +
                    "https://play.google.com/store/apps/details?id=com.belbebex\n\n\n" +
                    "Song Name: "+trackName+"\n\n" +
                    "Movie Name: "+album.getAlbumName();

            Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Tune Box");

            Intent chooserIntent = generateCustomChooserIntent(sharingIntent,blacklist);
            startActivityForResult(chooserIntent,0);

        }

    }

    /**
     * Finds every activity that handles the prototype's action and type. It keeps those whose
     * lowercased label is in nameOfAppsToShareWith and whose package is not forbidden, then builds
     * an explicit copy of the prototype for each one. Example: the labels "Gmail" and "Drive" keep
     * only Gmail.
     */
    private Intent generateCustomChooserIntent(Intent prototype,String[] forbiddenChoices) {
        List<Intent> targetedShareIntents = new ArrayList<Intent>();
        List<HashMap<String, String>> intentMetaInfo = new ArrayList<HashMap<String, String>>();
        Intent chooserIntent;

        Intent dummy = new Intent(prototype.getAction());
        dummy.setType(prototype.getType());
        List<ResolveInfo> resInfo = mContext.getPackageManager().queryIntentActivities(dummy, 0);

        if (!resInfo.isEmpty()){
            for (ResolveInfo resolveInfo : resInfo){
                // Entries without activity info cannot be targeted, so they are skipped.
                if (resolveInfo.activityInfo == null || Arrays.asList(forbiddenChoices).contains(resolveInfo.activityInfo.packageName))
                    continue;

                HashMap<String, String> info = new HashMap<String, String>();
                info.put("packageName", resolveInfo.activityInfo.packageName);
                info.put("className", resolveInfo.activityInfo.name);
                String appName = String.valueOf(resolveInfo.activityInfo.loadLabel(mContext.getPackageManager()));
                info.put("simpleName", appName);
                if(Arrays.asList(nameOfAppsToShareWith).contains(appName.toLowerCase())){
                    intentMetaInfo.add(info);
                }
            }

            for (HashMap<String, String> metaInfo : intentMetaInfo){
                // The clone carries the prototype's action, type and share extras; only the target
                // component is added.
                Intent targetedShareIntent = (Intent) prototype.clone();
                targetedShareIntent.setPackage(metaInfo.get("packageName"));
                targetedShareIntent.setClassName(metaInfo.get("packageName"), metaInfo.get("className"));
                targetedShareIntents.add(targetedShareIntent);
            }

            // None of the preferred apps is installed: fall back to the plain chooser
            if (targetedShareIntents.isEmpty()) {
                return Intent.createChooser(prototype, "Share via");
            }

            String shareVia = "Share";
            // Upper-cases the first letter and keeps the rest, so "Share" stays "Share".
            String shareTitle = shareVia.substring(0, 1).toUpperCase() +
                    shareVia.substring(1);

            // The last targeted intent becomes the chooser's main target, and the rest are offered
            // as initial intents. With one match, an empty array is passed.
            chooserIntent = Intent.createChooser(targetedShareIntents.remove(targetedShareIntents.size() - 1), shareTitle);

            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[] {}));
        } else {
            // No activity handles the action and type at all, so the plain chooser is used.
            chooserIntent = Intent.createChooser(prototype, "Share via");
        }
        return chooserIntent;
    }

    /**
     * Requires a logged-in user and sends a JSON body with the user and track ids. A JSONException
     * is only printed and the request is still sent. Success sets both the history and favourite
     * change flags.
     */
    public void markAsFav(int trackId) {
        if(! (PreferenceManager.getIsUserLoggedIn())) {
            Toast.makeText(mContext,"Please login to mark as favourite",Toast.LENGTH_SHORT).show();
        }
        else {
            mProgressBar.setVisibility(View.VISIBLE);
            JSONObject params = new JSONObject();
            try {
                params.put("user_id", PreferenceManager.getUser().getUserId());
                params.put("track_id", trackId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.d("HistoryFragment::","Track Id::"+params.toString());
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, "https://tracks.example/mix_v1/mark_favourite_track/", params, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    BelbeBex.historyChanged = true;
                    BelbeBex.favouriteChanged = true;
                    mProgressBar.setVisibility(View.GONE);
                    Log.d("HistoryFragment::", "Mark Fav Response::" + response.toString());
                    Toast.makeText(mContext,"Added as favourite.",Toast.LENGTH_SHORT).show();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    mProgressBar.setVisibility(View.GONE);
                    Log.d("HistoryFragment::", "Mark Fav Error::" + error.toString());
                    Toast.makeText(mContext,"Try again",Toast.LENGTH_SHORT).show();
                }
            });
            MixRequestQueue.getInstance(mContext).getRequestQueue().add(request);
        }
    }


}
