/*
 * Loads typefaces from the app's assets by path and applies them to text views. The constants are
 * asset-relative paths under the fonts folder. Both public methods go through one helper that
 * builds a new Typeface on every call, with no caching here.
 */
package com.tencent.qspeakerclient.ui.music.view.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

public class FontUtils {

    private static final String FONTS_DIR = "fonts/";

    public static final String TEXT_STYLE_GOTHAM_BOOK = FONTS_DIR + "Gotham_Book.ttf";
    public static final String TEXT_STYLE_HELVETICA_NEUE_LT_PRO = FONTS_DIR + "HelveticaNeueLTPro_UltLt.ttf";
    public static final String TEXT_STYLE_GBK_REGULAR = FONTS_DIR + "fzlth_GBK_Regular.ttf";

    /**
     * Does nothing when the view is not a TextView, so it can be called on any view. The font name
     * must be an asset-relative path, such as one of the constants above.
     */
    public static void setViewTextToFontStyle(View view, String fontName) {
        Context context = view.getContext();
        if(view instanceof TextView) {
            TextView textView = (TextView) view;
            textView.setTypeface(createTypeface(context, fontName));
        }
    }

    public static Typeface obtainTypeface(Context context, String fontName) {
        return createTypeface(context, fontName);
    }

    private static Typeface createTypeface(Context context, String fontName) {
        AssetManager assetManager = context.getAssets();
        return Typeface.createFromAsset(assetManager, fontName);
    }

}
