/*
 * Static getters and setters over one private SharedPreferences file, reached through the
 * application instance, so they work only after BelbeBex.onCreate has run. The user is stored as
 * Gson JSON and the about texts as plain strings.
 */
package com.belbebex.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.belbebex.BelbeBex;
import com.belbebex.models.User;

/**
 * The app's stored settings: the user, whether the user signed in, and the about texts.
 */
public class PreferenceManager {
    private static final String KEY_USER = "user";
    private static final String KEY_LOGGED_IN = "is_user_logged_in";
    private static final String KEY_ABOUT_US = "about_us";
    private static final String KEY_PRIVACY_POLICY = "privacy_policy_link";

    private static SharedPreferences getPreferences() {
        return BelbeBex.getInstance().getSharedPreferences("belbebex", Context.MODE_PRIVATE);
    }

    public static boolean getIsUserLoggedIn() {
        // False until isUserLoggedIn has stored a value.
        return getPreferences().getBoolean(KEY_LOGGED_IN, false);
    }

    public static void isUserLoggedIn(boolean loggedIn) {
        // apply writes in the background, but reads made right after see the new value in memory.
        getPreferences().edit().putBoolean(KEY_LOGGED_IN, loggedIn).apply();
    }

    public static void saveUser(User user) {
        saveUser(new Gson().toJson(user));
    }

    public static void saveUser(String userJson) {
        getPreferences().edit().putString(KEY_USER, userJson).apply();
    }

    public static User getUser() {
        // With no user saved, the empty default is parsed and Gson returns null.
        return new Gson().fromJson(getPreferences().getString(KEY_USER, ""), User.class);
    }

    public static void saveAboutUsText(String text) {
        getPreferences().edit().putString(KEY_ABOUT_US, text).apply();
    }

    public static String getAboutUsText() {
        // Empty until an about text is saved.
        return getPreferences().getString(KEY_ABOUT_US, "");
    }

    public static void savePrivacyPolicyLink(String link) {
        getPreferences().edit().putString(KEY_PRIVACY_POLICY, link).apply();
    }

    public static String getPrivacyPolicyLink() {
        return getPreferences().getString(KEY_PRIVACY_POLICY, "");
    }
}
