/*
 * Stand-in for com.tencent.mobileqq.webviewplugin.CustomWebView of the maker's web-plugin SDK,
 * which is not available: the WebView that the plugin engine drives.
 */
package com.tencent.mobileqq.webviewplugin;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class CustomWebView extends WebView {
    public CustomWebView(Context context) {
        super(context);
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
