/*
 * Stand-in for com.tencent.mobileqq.webviewplugin.DefaultPluginRuntime of the maker's web-plugin
 * SDK, which is not available: what a plugin reaches of its host, the web view and the activity.
 */
package com.tencent.mobileqq.webviewplugin;

import android.app.Activity;
import android.content.Context;

public class DefaultPluginRuntime {
    public final CustomWebView webView;
    public final Context context;

    public DefaultPluginRuntime(CustomWebView webView, Activity activity) {
        this.webView = webView;
        this.context = activity;
    }
}
