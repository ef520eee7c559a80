package com.belbebex.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * An EditText in the font Titillium-Regular.otf from the assets.
 */
public class CustomEditTextRegular extends EditText {

    public CustomEditTextRegular(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.createFromAsset(context.getAssets(), "Titillium-Regular.otf"));
    }
}
