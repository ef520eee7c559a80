package com.belbebex.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView in the font Titillium-Light.otf from the assets.
 */
public class CustomTextViewLight extends TextView {

    public CustomTextViewLight(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.createFromAsset(context.getAssets(), "Titillium-Light.otf"));
    }
}
