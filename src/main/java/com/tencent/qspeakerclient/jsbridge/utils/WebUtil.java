/*
 * Static WebView helper: removeSearchBoxJavaBridge removes the searchBoxJavaBridge_ interface only
 * when PlatformUtil.version() is at least 11, and otherwise does nothing.
 */
package com.tencent.qspeakerclient.jsbridge.utils;

import android.webkit.WebView;

import com.tencent.mobileqq.webviewplugin.util.PlatformUtil;

/**
 * WebView操作辅助类
 *
 */

public class WebUtil {
    public static void removeSearchBoxJavaBridge(WebView webView) {
        if(PlatformUtil.version() >= 11) {
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
        }
    }
}
