/*
 * Runs a text search against a remote music search service and lists the results, with the query
 * narrowed by filter flags held in a map keyed by integer. The flags arrive in the launching
 * intent, are passed to FilterActivity on request and come back through onActivityResult, after
 * which the search runs again. A search starts from the keyboard's search action and builds a GET
 * URL from the encoded text and the flags. It sends the request through the app's Volley queue and,
 * on success, parses the JSON with Gson into SearchMain and binds its items to a new
 * SearchAdapter. The progress bar shows while the request is outstanding and is hidden on either
 * outcome.
 */
package com.belbebex.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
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
import com.belbebex.adapters.SearchAdapter;
import com.belbebex.models.SearchItem;
import com.belbebex.models.SearchMain;
import com.belbebex.models.SearchMetaData;
import com.belbebex.utils.AndroidUtils;
import com.belbebex.utils.MixRequestQueue;
import com.belbebex.views.CustomEditTextRegular;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class SearchActivity extends BaseActivity {

    @InjectView(R.id.search_et)
    CustomEditTextRegular mSearchEt;
    @InjectView(R.id.search_list)
    ListView mSearchList;
    @InjectView(R.id.progress_bar)
    ProgressBar mProgressBar;

    /**
     * Filter flags: key 0 artist, 1 album, 2 song, and key 3 when true means search all three; the
     * map stays empty unless the intent supplies one.
     */
    private HashMap<Integer, Boolean> filterItemsHashmap = new HashMap<>();
    /**
     * Filter labels passed through unchanged to FilterActivity; null if the intent carries none.
     */
    private ArrayList<String> filterItems;
    private SearchAdapter searchAdapter;
    private ArrayList<SearchItem> searchItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ButterKnife.inject(this);
        // Both extras are optional; without the map the default empty map stays in place.
        if (getIntent().hasExtra("filter_items")) {
            filterItems = getIntent().getStringArrayListExtra("filter_items");
        }
        if (getIntent().hasExtra("filter_items_hashmap")) {
            filterItemsHashmap = (HashMap<Integer, Boolean>) getIntent().getSerializableExtra("filter_items_hashmap");
        }
        Log.d("SearchActivity::" , "filterItemsHashmap:" + filterItemsHashmap);

        mSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is handled; returning false for other actions lets
                // the editor apply its default behaviour.
                if(actionId == EditorInfo.IME_ACTION_SEARCH){
                    boolean handled = false;
                    // Empty text shows a prompt and returns false, so no request is sent.
                    if(mSearchEt.getText().toString().isEmpty()) {
                        Toast.makeText(SearchActivity.this, "Enter text to be searched", Toast.LENGTH_SHORT).show();
                    }
                    else {
                        searchClicked();
                        handled = true;
                    }

                    return handled;
                }
                return false;
            }
        });
    }

    @OnClick(R.id.back_iv)
    public void backPressed() {
        super.onBackPressed();
    }

    public void searchClicked () {
        // Checked before the request so an offline device gets a message and no spinner.
        if(!AndroidUtils.isNetworkOnline(this))
            Toast.makeText(SearchActivity.this, "Check your internet connection", Toast.LENGTH_SHORT).show();
        else {
            mProgressBar.setVisibility(View.VISIBLE);

            String url = "";
            // Boolean.TRUE.equals treats a missing key 3 as false. Example: the map {0=true,
            // 1=false, 2=true} gives search_in_song=True, search_in_album=False,
            // search_in_artist=True.
            if(!Boolean.TRUE.equals(filterItemsHashmap.get(3))){
                // The search text is percent-encoded with Uri.encode so characters such as spaces
                // or & stay inside search_string.
                url = String.format("https://eu-api.acrcloud.com/v1/music/search?search_string=%s&search_in_song=%s&search_in_album=%s&search_in_artist=%s",
                        Uri.encode(mSearchEt.getText().toString()),
                        convertToTitleCase(filterItemsHashmap.get(2)),
                        convertToTitleCase(filterItemsHashmap.get(1)),
                        convertToTitleCase(filterItemsHashmap.get(0)));
            }
            else {
                // With key 3 set, all three fields are searched regardless of keys 0 to 2.
                url = String.format("https://eu-api.acrcloud.com/v1/music/search?search_string=%s&search_in_song=%s&search_in_album=%s&search_in_artist=%s",
                        Uri.encode(mSearchEt.getText().toString()),
                        "True",
                        "True",
                        "True");

            }



            JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET, url, null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Log.d("SearchActivity::","Response:" + response.toString());
                            mProgressBar.setVisibility(View.GONE);
                            SearchMain searchMain = new Gson().fromJson(response.toString(), SearchMain.class);
                            // Missing metadata is reported as no results, and the list keeps its
                            // previous adapter in that case.
                            if(searchMain != null) {
                                SearchMetaData data = searchMain.getSearchMetaData();
                                if(data != null) {
                                    searchItems = data.getSearchItems();
                                    // A new adapter is built for each response, so new results
                                    // replace the list contents and are not appended.
                                    searchAdapter = new SearchAdapter(SearchActivity.this, searchItems);
                                    mSearchList.setAdapter(searchAdapter);
                                }
                                else {
                                    Toast.makeText(SearchActivity.this, "No results found", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    mProgressBar.setVisibility(View.GONE);
                    Log.d("SearchActivity::","Error:" + error.toString());

                    // Connectivity is checked again so a failure from going offline can be told
                    // apart from an error response.
                    if(!AndroidUtils.isNetworkOnline(SearchActivity.this))
                        Toast.makeText(SearchActivity.this, "Check your internet connection", Toast.LENGTH_SHORT).show();
                    else
                        Toast.makeText(SearchActivity.this, "No results found", Toast.LENGTH_SHORT).show();
                }
            });
            MixRequestQueue.getInstance(this).getRequestQueue().add(req);
        }
    }

    /**
     * Maps a flag to the capitalised True or False string placed in the URL; a missing flag is
     * False.
     */
    public String convertToTitleCase(Boolean value){
        if(Boolean.TRUE.equals(value))
            return "True";
        else
            return "False";
    }

    @OnClick(R.id.filter_iv)
    public void filterImageClicked(){
        Intent intent = new Intent(SearchActivity.this, FilterActivity.class);
        intent.putStringArrayListExtra("filter_items", filterItems);
        intent.putExtra("filter_items_hashmap", filterItemsHashmap);
        // Request code 300 identifies this launch in onActivityResult.
        startActivityForResult(intent, 300);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode == 300) {
            // The map is replaced only on RESULT_OK with data; otherwise the previous flags stay.
            if (resultCode == RESULT_OK && data!= null) {
                filterItemsHashmap = (HashMap<Integer, Boolean>) data.getSerializableExtra("filter_items_hashmap");
            }
        }
        // The search runs again after any returned result, using whatever flags are now held, once
        // there is text to search.
        if(!mSearchEt.getText().toString().isEmpty())
            searchClicked();
    }
}
