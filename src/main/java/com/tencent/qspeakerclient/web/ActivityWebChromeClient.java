/*
 * Chrome client that WebActivity builds around its plugin engine; title events go straight to the
 * base class.
 */
package com.tencent.qspeakerclient.web;

import android.webkit.WebView;

import com.tencent.mobileqq.webviewplugin.CustomWebChromeClient;
import com.tencent.mobileqq.webviewplugin.WebViewPluginEngine;

class ActivityWebChromeClient extends CustomWebChromeClient {
    final WebActivity activity;

    ActivityWebChromeClient(WebActivity client, WebViewPluginEngine engine) {
        super(engine);
        activity = client;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
    }
}
