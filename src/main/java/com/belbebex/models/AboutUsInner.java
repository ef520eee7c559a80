/*
 * One object of the about answer, read by Gson from the about_us and privacy_policy_link keys.
 */
package com.belbebex.models;

import com.google.gson.annotations.SerializedName;

/**
 * The about text and the privacy policy link.
 */
public class AboutUsInner {
    @SerializedName("about_us")
    private String aboutUs;
    @SerializedName("privacy_policy_link")
    private String privacyPolicyLink;

    public String getAboutUs() {
        return aboutUs;
    }

    /**
     * Null when the key is missing.
     */
    public String getPrivacyPolicyLink() {
        return privacyPolicyLink;
    }
}
