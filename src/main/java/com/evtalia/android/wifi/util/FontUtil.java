package com.evtalia.android.wifi.util;

import android.content.Context;
import android.graphics.Typeface;

public class FontUtil {

    /**
     * The icon font that the title bar's back arrow and other glyphs are drawn with.
     */
    public static Typeface getTypeface(Context context) {
        // Loads a new Typeface from the asset on every call.
        return Typeface.createFromAsset(context.getAssets(), "fonts/iconfont.ttf");
    }
}
