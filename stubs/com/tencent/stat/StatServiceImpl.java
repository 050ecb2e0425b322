/*
 * Stand-in for com.tencent.stat.StatServiceImpl of the maker's analytics SDK, which is not
 * available (analytics is not rebuilt): page visits are only written to the log.
 */
package com.tencent.stat;

import android.app.Activity;
import android.util.Log;

public class StatServiceImpl {
    private static final String TAG = "StatServiceImpl";

    public static void onResume(Activity activity, StatSpecifyReportedInfo info) {
        Log.d(TAG, "page start " + activity.getClass().getName() + " (" + info + ")");
    }

    public static void onPause(Activity activity, StatSpecifyReportedInfo info) {
        Log.d(TAG, "page end " + activity.getClass().getName() + " (" + info + ")");
    }
}
