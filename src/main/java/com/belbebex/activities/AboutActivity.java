/*
 * Displays the stored about text on creation.
 */
package com.belbebex.activities;

import android.os.Bundle;
import android.widget.TextView;

import com.belbebex.R;
import com.belbebex.utils.PreferenceManager;

/**
 * Shows the about text that Home fetched and stored.
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set the layout first so findViewById finds the view; with nothing stored, it shows an
        // empty string.
        setContentView(R.layout.activity_about);
        ((TextView) findViewById(R.id.about_tv)).setText(PreferenceManager.getAboutUsText());
    }
}
