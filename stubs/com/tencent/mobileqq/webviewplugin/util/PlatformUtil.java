/*
 * Stand-in for com.tencent.mobileqq.webviewplugin.util.PlatformUtil of the maker's web-plugin
 * SDK, which is not available.
 */
package com.tencent.mobileqq.webviewplugin.util;

import android.os.Build;

public class PlatformUtil {
    /** The API level of the platform the app runs on. */
    public static int version() {
        return Build.VERSION.SDK_INT;
    }
}
