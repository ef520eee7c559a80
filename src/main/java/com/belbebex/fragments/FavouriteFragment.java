/*
 * Shows the user's favourite tracks in a list and loads further pages on demand. onAttach keeps
 * the context, onCreateView finds the list and progress bar, and onActivityCreated, when online,
 * attaches the adapter and requests the first ten favourites of the stored user. Each answer
 * appends its objects to the list the adapter shares and keeps the path of the next page, which
 * listEndReached follows. shareFavoriteItem hands a track's name and album to the system share
 * sheet.
 */
package com.belbebex.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belbebex.R;
import com.belbebex.adapters.FavouriteAdapter;
import com.belbebex.models.FavObjects;
import com.belbebex.utils.AndroidUtils;
import com.belbebex.utils.MixRequestQueue;
import com.belbebex.utils.PreferenceManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * My Songs' Favourites page: the user's favourites, a page at a time.
 */
public class FavouriteFragment extends Fragment {
    private ListView mFavouriteList;
    private ProgressBar mProgressBar;
    private Context mContext;
    /**
     * The adapter is given this same list, so appending to it and notifying the adapter is enough
     * to show new rows.
     */
    private ArrayList<FavObjects> mFavObjects = new ArrayList<>();
    private FavouriteAdapter favouriteAdapter;
    /**
     * Path of the next page from the last answer's meta; null when the backend says there is none.
     */
    private String nextUrl;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_favourite, null);
        mFavouriteList = (ListView) view.findViewById(R.id.favourite_list);
        mProgressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        // Kept for toasts, requests and resources; it is set before the views exist.
        mContext = context;
        super.onAttach(context);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // When offline, the screen stops here with no adapter attached and no request made.
        if (!AndroidUtils.isNetworkOnline(mContext)) {
            Toast.makeText(mContext, "Check your internet connection!", Toast.LENGTH_SHORT).show();
            return;
        }
        favouriteAdapter = new FavouriteAdapter(mContext, mFavObjects, this);
        mFavouriteList.setAdapter(favouriteAdapter);
        // The user id comes from the user saved at sign-up; limit=10 sets the page size.
        fetchFavouriteList(String.format("https://tracks.example/mix_v1/get_favourite_tracks/?format=json&user=%s&limit=10", PreferenceManager.getUser().getUserId()));
    }

    private void fetchFavouriteList(String url) {
        // The bar is shown for every page fetch and hidden again in either callback.
        mProgressBar.setVisibility(View.VISIBLE);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                mProgressBar.setVisibility(View.GONE);
                Log.d("FavouriteFragment::", "Response::" + response);
                List<FavObjects> page = new Gson().fromJson(response.optJSONArray("objects").toString(), new TypeToken<List<FavObjects>>() {
                }.getType());
                // Pages are appended, never replaced, so each fetched page adds to the rows
                // already shown.
                mFavObjects.addAll(page);
                JSONObject meta = response.optJSONObject("meta");
                // A JSON null "next" becomes Java null; any other value is kept as a string.
                nextUrl = meta.isNull("next") ? null : meta.optString("next");
                favouriteAdapter.notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mProgressBar.setVisibility(View.GONE);
                Log.d("FavouriteFragment::", "Error::" + error);
                Toast.makeText(mContext, "Please check your internet connection", Toast.LENGTH_SHORT).show();
            }
        });
        MixRequestQueue.getInstance(mContext).getRequestQueue().add(request);
    }

    public void listEndReached() {
        // Does nothing on the last page, where nextUrl is null or empty; otherwise the relative
        // path from meta is appended to the tracks host and fetched, adding its rows to the list.
        if (nextUrl != null && !nextUrl.isEmpty()) {
            fetchFavouriteList("https://tracks.example" + nextUrl);
        }
    }

    public void shareFavoriteItem(String trackName, String albumName) {
        // When offline, only a toast is shown and nothing is shared.
        if (!AndroidUtils.isNetworkOnline(mContext)) {
            Toast.makeText(mContext, "Sorry! No Internet Connection", Toast.LENGTH_SHORT).show();
        } else {
            // The body is the share_text_one string, a download line with the app's store link,
            // then the song and album names.
            String shareBody = mContext.getResources().getString(R.string.share_text_one) + " Download here \n\n" +
                    "https://play.google.com/store/apps/details?id=com.belbebex\n\n\n" +
                    "Song Name: " + trackName + "\n\n" +
                    "Movie Name: " + albumName;
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Tune Box");
            startActivityForResult(Intent.createChooser(sharingIntent, "Share via"), 0);
        }
    }
}
