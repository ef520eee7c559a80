package com.belbebex.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView in the font Titillium-Semibold.otf from the assets.
 */
public class CustomTextViewSemiBold extends TextView {

    public CustomTextViewSemiBold(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.createFromAsset(context.getAssets(), "Titillium-Semibold.otf"));
    }
}
