/*
 * Drives the navigation drawer's content: a menu list, the signed-in user's name, email and
 * picture, and login and logout icons. updateUser reads the stored user from PreferenceManager and
 * runs from onActivityCreated and onResume, so the header catches up after returning from
 * LoginActivity. The host must call setup after the views exist, to attach the drawer toggle, the
 * list adapter and item click handling. Logging out registers a device-based guest account with
 * the server and, on success, stores it, refreshes the header and asks a HomeActivity or
 * MySongsActivity host to reload. getCityName is a separate static reverse-geocoding helper.
 */
package com.belbebex.fragments;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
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
import com.belbebex.activities.AboutActivity;
import com.belbebex.activities.HomeActivity;
import com.belbebex.activities.LoginActivity;
import com.belbebex.activities.MySongsActivity;
import com.belbebex.activities.PrivacyPolicyActivity;
import com.belbebex.adapters.NavigationListAdapter;
import com.belbebex.models.NavigationItem;
import com.belbebex.models.SignUpResponse;
import com.belbebex.models.User;
import com.belbebex.utils.AndroidUtils;
import com.belbebex.utils.MixRequestQueue;
import com.belbebex.utils.PreferenceManager;
import com.belbebex.views.CustomTextViewLight;
import com.belbebex.views.CustomTextViewSemiBold;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class MenuFragment extends Fragment implements AdapterView.OnItemClickListener {

    @InjectView(R.id.menu_list)
    ListView mMenuList;
    @InjectView(R.id.user_email_id)
    CustomTextViewLight userEmailId;
    @InjectView(R.id.name_tv)
    CustomTextViewSemiBold mNameTv;
    @InjectView(R.id.prof_pic)
    CircleImageView profPicIv;
    @InjectView(R.id.log_in)
    ImageView mLoginIv;
    @InjectView(R.id.log_out)
    ImageView mLogOut;
    /**
     * Set in onAttach and again by setup; used for intents, image loading, toasts and requests.
     */
    Context mContext;

    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mActionBarDrawerToggle;
    /**
     * Drawer panel found by the id passed to setup; closeDrawer and isDrawerOpen act on it.
     */
    private View mFragmentContainerView;

    /**
     * Items passed to setup; onItemClick reads the text at the clicked position.
     */
    private ArrayList<NavigationItem> navigationItems;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_menu, null);
        ButterKnife.inject(this, view);

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.d("MenuFragment::","Context::"+context);
        mContext = context;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        updateUser();
    }

    @Override
    public void onResume() {
        // Refreshes the header on each resume, e.g. after LoginActivity closes.
        updateUser();
        super.onResume();
    }

    public void updateUser(){
        if (PreferenceManager.getIsUserLoggedIn()) {

            mLoginIv.setVisibility(View.GONE);
            mLogOut.setVisibility(View.VISIBLE);

            User user = PreferenceManager.getUser();
            userEmailId.setText(user.getEmailID());
            mNameTv.setText(user.getName());
            Log.d("OnActivitycreated:: ", "profPic:: " +user.getProfilePic());

            String imageUrl;
            // Email sign-ups store a path that is appended to the media host; other sign-up
            // sources store a full picture URL.
            if (user.getSignUpSource().equalsIgnoreCase("email")){
                imageUrl = "http://media-host.example"+user.getProfilePic();
            }else {
                imageUrl = user.getProfilePicUrl();
            }
            Log.d("MenuFragment::","Image URL"+ imageUrl);
            // With the host prefix, an email user's URL is never empty, so the placeholder branch
            // is reached only through getProfilePicUrl.
            if (!imageUrl.isEmpty()){
                Log.d("MenuFragment::","Image URL not empty"+ imageUrl);
                // Picasso shows the placeholder until the download finishes.
                Picasso.with(mContext).load(imageUrl).placeholder(R.drawable.menu_dummy).into(profPicIv);
            }else{
                Log.d("MenuFragment::","Image URL empty"+ imageUrl);
                profPicIv.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.menu_dummy));
            }
        } else {

            mLogOut.setVisibility(View.GONE);
            mLoginIv.setVisibility(View.VISIBLE);

            // When logged out, the header shows the guest label, no email and the placeholder
            // picture.
            mNameTv.setText(getResources().getString(R.string.guest));
            userEmailId.setText("");
            profPicIv.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.menu_dummy));
        }
    }


    /**
     * Must run after onCreateView, because it sets the adapter on the injected list, and while the
     * fragment is attached, because it calls getActivity.
     */
    public void setup(Context context, int fragmentId, DrawerLayout drawerLayout, Toolbar toolbar, ArrayList<NavigationItem> items) {
        navigationItems = items;
        mContext = context;
        mFragmentContainerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;
        /**
         * ActionBarDrawerToggle provides the icon that appears on the actionbar for
         * toggling the drawer
         */

        mActionBarDrawerToggle = new ActionBarDrawerToggle(
                getActivity(), mDrawerLayout,
                toolbar, R.string.openDrawer, R.string.closeDrawer) {

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                // The drawer can open or close after the fragment is detached, when getActivity
                // would be null, so the options menu refresh is skipped in that case.
                if (!isAdded()) {
                    return;
                }
                getActivity().invalidateOptionsMenu(); // calls onPrepareOptionsMenu()
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                if (!isAdded()) {
                    return;
                }
                getActivity().invalidateOptionsMenu(); // calls onPrepareOptionsMenu()
            }

        };


        // load Navigation list
        NavigationListAdapter adapter = new NavigationListAdapter(context, navigationItems);
        mMenuList.setAdapter(adapter);
        mMenuList.setOnItemClickListener(this);


        /**
         * Defer code dependent on restoration of previous instance state.
         * NB: required for the drawer indicator to show up!
         */
        mDrawerLayout.post(new Runnable() {
            @Override
            public void run() {
                mActionBarDrawerToggle.syncState();
            }
        });
        /**
         * Set the drawer toggle as the DrawerListener
         */
        mDrawerLayout.setDrawerListener(mActionBarDrawerToggle);
    }

    /**
     * Needs setup to have run first; unlike isDrawerOpen, it does not check for a missing drawer.
     */
    public void closeDrawer() {
        mDrawerLayout.closeDrawer(mFragmentContainerView);
    }

    /**
     * Returns false before setup has assigned the drawer.
     */
    public boolean isDrawerOpen() {
        return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(mFragmentContainerView);
    }

    /**
     * These must equal the item texts exactly, since onItemClick switches on the text. An item
     * with any other text only closes the drawer.
     */
    private static final String KEY_ABOUT = "About";
    private static final String KEY_PRIVACY_POLICY = "Privacy Policy";
    private static final String KEY_MY_SONGS = "My Songs";
    private static final String KEY_SEARCH = "Search";

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String selectedOption = navigationItems.get(position).getText();

        //close menu
        if (isDrawerOpen()) {
            closeDrawer();
        }

        switch (selectedOption) {
            case KEY_MY_SONGS:
                Intent mySongsIntent = new Intent(mContext, MySongsActivity.class);
                mySongsIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(mySongsIntent);
                break;
            case KEY_SEARCH :
                Intent searchIntent = new Intent(mContext, HomeActivity.class);
                searchIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                searchIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                searchIntent.putExtra("open_search_dialog",true);
                startActivity(searchIntent);
                break;
            case KEY_PRIVACY_POLICY:
                Intent privacyIntent=new Intent(mContext, PrivacyPolicyActivity.class);
                startActivity(privacyIntent);
                break;
            case KEY_ABOUT:
                Intent aboutIntent = new Intent(mContext, AboutActivity.class);
                aboutIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(aboutIntent);
                break;

        }

    }

    @OnClick(R.id.log_in)
    public void logInClicked() {
        Intent loginIntent = new Intent(mContext, LoginActivity.class);
        loginIntent.putExtra("from_menu", true);
        // Uses request code 400. The header refresh itself comes from onResume once the login
        // screen closes.
        startActivityForResult(loginIntent, 400);
    }

    @OnClick(R.id.log_out)
    public void logOutClicked() {
        User user = new User();
        user.setName("guest");
        user.setGender("NA");
        user.setSignUpSource("skip");
        user.setEmailID(AndroidUtils.getMacId(mContext)+"@guest.com");
        user.setAge(0);

        // setting user data
        registerFbGPlusToServer(user);
    }

    /**
     * Adds device and app details to the user, serialises it with Gson and sends it as a PUT to
     * the sign-up endpoint. If the JSON conversion throws, params stays null when the request is
     * built.
     */
    private void registerFbGPlusToServer(User user) {
        user.setMacAddress(AndroidUtils.getMacId(mContext));
        user.setAndroidOsVersion(AndroidUtils.getOsVersionName());
        user.setAppVersion(AndroidUtils.getAppVersionCode(mContext));
        user.setMobileMake(AndroidUtils.getDeviceManufacturer());
        user.setMobileModel(AndroidUtils.getDeviceModel());

        JSONObject params = null;
        try {
            params = new JSONObject(new Gson().toJson(user));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("LoginDelegateTesting::", "Params::" + params);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.PUT, "https://media-host.example/mix_v1/sign_up/", params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("LoginDelegateTesting::", "onResponse::" + response.toString());

                SignUpResponse signUpResponse = new Gson().fromJson(response.toString(), SignUpResponse.class);

                // The status is compared in lower case, so "SUCCESS" also counts. Any other status
                // leaves the stored data and the screen unchanged.
                if (signUpResponse.getStatus().toLowerCase().equals("success")) {
                    // Stores the logged-out flag, clears the saved user, then saves the guest the
                    // server returned. It also raises BelbeBex.historyChanged, and all of this
                    // happens before the isAdded check, so stored state is updated even if the
                    // fragment has gone.
                    PreferenceManager.isUserLoggedIn(false);
                    PreferenceManager.saveUser("");
                    PreferenceManager.saveUser(signUpResponse.getUser());
                    BelbeBex.historyChanged=true;
                    // A screen left before the answer came shows nothing more.
                    if (!isAdded())
                        return;
                    updateUser();
                    // Only a MySongsActivity or HomeActivity host is told to reload; other hosts
                    // get just the header refresh.
                    if (mContext instanceof MySongsActivity) {
                       MySongsActivity mySongsActivity = (MySongsActivity)mContext;
                        mySongsActivity.refreshData();
                    }
                    if (mContext instanceof HomeActivity) {
                        HomeActivity homeActivity = (HomeActivity)mContext;
                        homeActivity.refreshData();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("LoginDelegateTesting::", "onErrorResponse::" + error.toString());
                // On failure, the current user stays in place and only a toast is shown.
                Toast.makeText(mContext, "Server busy.", Toast.LENGTH_SHORT).show();
            }
        });
        MixRequestQueue.getInstance(mContext).getRequestQueue().add(request);
    }

    /**
     * Returns the locality of the first geocoder result. It returns null when there is no result
     * or the result has no locality, and an empty string when the lookup throws IOException.
     * getFromLocation blocks while it runs.
     */
    public static String getCityName(final Context context, double latitude, double longitude) {
        String cityName = null;
        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        try {
            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
            if (addresses != null && !addresses.isEmpty()) {
                Log.d("SplashActivity", "getCOuntryCodeException::" + addresses);
                cityName = addresses.get(0).getLocality();
            }
        } catch (IOException ignored) {
            Log.d("SplashActivity", "getCOuntryCodeException" + ignored.toString());
            cityName = "";
        }
        return cityName;
    }
}
