/*
 * Reads display metrics from the application-wide context to convert dp to pixels and to report
 * screen width, and looks up the status bar height from a platform dimension resource.
 */
package com.tencent.qspeakerclient.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;

import com.tencent.qspeakerclient.core.GlobalContext;

public class DensityUtil {
    private static double cachedDensity = 0;
    private static int cachedWidth = 0;

    private static volatile Typeface cachedTypeface;
    private static boolean typefaceLoaded = false;
    public static int getStatusBarHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the platform has no such resource, so 0 is also the
        // fallback height.
        if (id > 0) {
            return res.getDimensionPixelSize(id);
        }
        return 0;
    }
    public static float getDensity() {
        return GlobalContext.getContext().getResources().getDisplayMetrics().density;
    }
    public static int getScreenWidth() {
        return GlobalContext.getContext().getResources().getDisplayMetrics().widthPixels;
    }
    public static int dpToPx(float dpValue) {
        // Rounds to the nearest pixel, e.g. 10 dp at density 2.75 gives 27.5 and so 28.
        return Math.round(dpValue * getDensity());
    }

}
