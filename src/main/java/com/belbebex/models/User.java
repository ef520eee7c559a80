/*
 * Serves both ways: LoginDelegate fills it with setters and Gson turns it into the sign-up body,
 * while PreferenceManager stores it as JSON and reads it back. Gson leaves null strings out of the
 * JSON but always writes the int fields, so an unset id, age or app version goes out as 0.
 */
package com.belbebex.models;

import com.google.gson.annotations.SerializedName;

/**
 * A user as the backend stores it; sent as JSON to sign_up and kept in the preferences.
 */
public class User {
    /**
     * Has no setter; it is set only when Gson reads a user, such as the one the backend returns.
     */
    @SerializedName("id")
    private int userId;
    @SerializedName("name")
    private String name;
    @SerializedName("email_id")
    private String emailID;
    /**
     * Set only on email sign-up; the other paths leave it null, so it is not sent.
     */
    @SerializedName("password")
    private String password;
    @SerializedName("gender")
    private String gender;
    @SerializedName("age")
    private int age;
    @SerializedName("sign_up_source")
    private String signUpSource;
    /**
     * profilePic has no setter, while profilePicUrl is the one sign-up fills.
     */
    @SerializedName("profile_pic")
    private String profilePic;
    @SerializedName("profile_pic_url")
    private String profilePicUrl;
    /**
     * Whatever the Wi-Fi manager reports for the device.
     */
    @SerializedName("mac_address")
    private String macAddress;
    @SerializedName("android_os_version")
    private String androidOsVersion;
    /**
     * Comes from AndroidUtils.getAppVersionCode, so it is 0 when the package is not found.
     */
    @SerializedName("app_version")
    private int appVersion;
    @SerializedName("mobile_make")
    private String mobileMake;
    @SerializedName("mobile_model")
    private String mobileModel;

    public int getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmailID() {
        return emailID;
    }

    public void setEmailID(String emailID) {
        this.emailID = emailID;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getSignUpSource() {
        return signUpSource;
    }

    public void setSignUpSource(String signUpSource) {
        this.signUpSource = signUpSource;
    }

    public String getProfilePic() {
        return profilePic;
    }

    public String getProfilePicUrl() {
        return profilePicUrl;
    }

    public void setProfilePicUrl(String profilePicUrl) {
        this.profilePicUrl = profilePicUrl;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public void setAndroidOsVersion(String androidOsVersion) {
        this.androidOsVersion = androidOsVersion;
    }

    public void setAppVersion(int appVersion) {
        this.appVersion = appVersion;
    }

    public void setMobileMake(String mobileMake) {
        this.mobileMake = mobileMake;
    }

    public void setMobileModel(String mobileModel) {
        this.mobileModel = mobileModel;
    }
}
