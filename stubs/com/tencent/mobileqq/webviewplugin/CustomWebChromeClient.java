/*
 * Stand-in for com.tencent.mobileqq.webviewplugin.CustomWebChromeClient of the maker's web-plugin
 * SDK, which is not available: the chrome client of a plugin-driven web view. The page's JS
 * calls reach the engine through CustomWebViewClient; this one only keeps the engine.
 */
package com.tencent.mobileqq.webviewplugin;

import android.webkit.WebChromeClient;

public class CustomWebChromeClient extends WebChromeClient {
    protected final WebViewPluginEngine mPluginEngine;

    public CustomWebChromeClient(WebViewPluginEngine engine) {
        mPluginEngine = engine;
    }
}
