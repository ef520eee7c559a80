/*
 * Turns each sign-in path into a User and registers it with the backend in one PUT request.
 * Facebook and Google results arrive through onActivityResult, email sign-up through
 * onCreateAccountClicked, and skipping through skipClicked. All three end in registerUser, which
 * adds device details, sends the user as JSON through the shared Volley queue, and on success
 * stores the returned user and the signed-in flag in PreferenceManager. The activity learns the
 * outcome through onDone or onFail.
 */
package com.belbebex.activities;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.belbebex.models.SignUpResponse;
import com.belbebex.models.User;
import com.belbebex.utils.AndroidUtils;
import com.belbebex.utils.MixRequestQueue;
import com.belbebex.utils.PreferenceManager;

import org.json.JSONException;
import org.json.JSONObject;

import stubs.SignInService;

/**
 * Registers the users of the sign-in screen with the backend: guests, email accounts and the
 * accounts of the Facebook and Google sign-ins.
 */
public class LoginDelegate {

    public interface UserRegisterInterface {
        void onDone();

        void onFail();
    }

    private final LoginActivity mActivity;

    public LoginDelegate(LoginActivity activity) {
        mActivity = activity;
    }

    public void onFbLoginClicked() {
        SignInService.FACEBOOK.start(mActivity);
    }

    public void onGooglePlusLoginClicked() {
        SignInService.GOOGLE.start(mActivity);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any request code other than Facebook's is treated as a Google result.
        SignInService service = requestCode == SignInService.FACEBOOK.requestCode ? SignInService.FACEBOOK : SignInService.GOOGLE;
        SignInService.Account account = service.getAccount(resultCode, data);
        // A null account means the sign-in gave no account, so the activity is told of the failure
        // and nothing is sent.
        if (account == null) {
            mActivity.onFail();
            return;
        }
        User user = new User();
        user.setName(account.name);
        user.setEmailID(account.email);
        user.setGender(account.gender);
        // Gson leaves null fields out of the JSON, so a missing photo is sent as an empty string
        // instead.
        user.setProfilePicUrl(account.photoUrl == null ? "" : account.photoUrl);
        user.setSignUpSource(service.provider);
        registerUser(user, true);
    }

    public void onCreateAccountClicked() {
        String error = mActivity.validate();
        if (error != null) {
            Toast.makeText(mActivity, error, Toast.LENGTH_SHORT).show();
            return;
        }
        String email = mActivity.mEmailTv.getText().toString().trim();
        User user = new User();
        // The name is the text before the first '@', so an address whose local part is ann gives
        // the name ann.
        user.setName(email.substring(0, email.indexOf('@')));
        user.setEmailID(email);
        user.setPassword(mActivity.mPassword.getText().toString().trim());
        user.setGender("NA");
        user.setSignUpSource("email");
        mActivity.showProgressBar();
        registerUser(user, true);
    }

    public void skipClicked(User user) {
        // Skipping registers the given user without marking the user as signed in.
        registerUser(user, false);
    }

    /**
     * signedIn is stored as the logged-in flag only when the backend answers with success.
     */
    private void registerUser(User user, final boolean signedIn) {
        user.setMacAddress(AndroidUtils.getMacId(mActivity));
        user.setAndroidOsVersion(AndroidUtils.getOsVersionName());
        user.setAppVersion(AndroidUtils.getAppVersionCode(mActivity));
        user.setMobileMake(AndroidUtils.getDeviceManufacturer());
        user.setMobileModel(AndroidUtils.getDeviceModel());
        JSONObject params = null;
        try {
            // If the conversion throws, params stays null and the request goes out without a body.
            params = new JSONObject(new Gson().toJson(user));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.PUT, "https://backend.example/mix_v1/sign_up/", params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("LoginDelegate::", "onResponse::" + response);
                // Volley delivers these callbacks on the main thread, so views can be touched
                // here.
                mActivity.hideProgressBar();
                SignUpResponse signUpResponse = new Gson().fromJson(response.toString(), SignUpResponse.class);
                // The status is compared ignoring case, so "Success" also counts; any other status
                // is a failure.
                if (signUpResponse.getStatus().equalsIgnoreCase("success")) {
                    PreferenceManager.saveUser(signUpResponse.getUser());
                    PreferenceManager.isUserLoggedIn(signedIn);
                    mActivity.onDone();
                } else {
                    mActivity.onFail();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("LoginDelegate::", "onErrorResponse::" + error);
                mActivity.hideProgressBar();
                mActivity.onFail();
            }
        });
        MixRequestQueue.getInstance(mActivity).getRequestQueue().add(request);
    }
}
