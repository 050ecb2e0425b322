/*
 * Stand-in for com.tencent.mobileqq.webviewplugin.CustomWebViewClient of the maker's web-plugin
 * SDK, which is not available: hands each URL the page navigates to, and the page's JS calls
 * (jsbridge:// URLs), to the plugin engine, and tells the plugins when a page starts and ends.
 */
package com.tencent.mobileqq.webviewplugin;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class CustomWebViewClient extends WebViewClient {
    protected final WebViewPluginEngine mPluginEngine;

    public CustomWebViewClient(WebViewPluginEngine engine) {
        mPluginEngine = engine;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (mPluginEngine != null) {
            mPluginEngine.handleEvent(url, WebViewPlugin.EVENT_LOAD_START, null);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (mPluginEngine != null) {
            mPluginEngine.handleEvent(url, WebViewPlugin.EVENT_LOAD_FINISH, null);
        }
    }

    /** A URL that a plugin takes is not loaded; any other loads in the web view. */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return mPluginEngine != null && mPluginEngine.handleRequest(url);
    }
}
