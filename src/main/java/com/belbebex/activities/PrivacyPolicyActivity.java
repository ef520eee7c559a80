package com.belbebex.activities;

import android.os.Bundle;
import android.webkit.WebView;

import com.belbebex.R;
import com.belbebex.utils.PreferenceManager;

/**
 * Shows the page of the privacy policy link that Home fetched and stored.
 */
public class PrivacyPolicyActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        ((WebView) findViewById(R.id.privacy_web_view)).loadUrl(PreferenceManager.getPrivacyPolicyLink());
    }
}
