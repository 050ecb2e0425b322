package com.tencent.qspeakerclient.widget.titlebar;

import android.os.Build;

/**
 * Tells whether screens draw under a translucent status bar (Android 4.4 and later). Screens that
 * do pad their top content by the status bar height.
 */
public class ImmersiveTitleBar {

    public static boolean isImmersiveEnabled() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static boolean isImmersive() {
        return isImmersiveEnabled();
    }
}
