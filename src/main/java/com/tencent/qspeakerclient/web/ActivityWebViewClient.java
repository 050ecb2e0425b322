/*
 * Web view client that WebActivity builds around its plugin engine. It logs page starts, finishes
 * and URL overrides under the WebActivity tag and leaves all handling to the base class.
 */
package com.tencent.qspeakerclient.web;

import android.graphics.Bitmap;
import android.webkit.WebView;

import com.tencent.mobileqq.webviewplugin.CustomWebViewClient;
import com.tencent.mobileqq.webviewplugin.WebViewPluginEngine;
import com.tencent.qspeakerclient.util.LogUtil;

class ActivityWebViewClient extends CustomWebViewClient {
    final WebActivity activity;

    ActivityWebViewClient(WebActivity client, WebViewPluginEngine engine) {
        super(engine);
        activity = client;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        LogUtil.info("WebActivity", "onPageStarted() name: " + view.getTitle());
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        LogUtil.info("WebActivity", "onPageFinished() name: " + view.getTitle());
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        LogUtil.info("WebActivity", "shouldOverrideUrlLoading url => " + url);
        return super.shouldOverrideUrlLoading(view, url);
    }
}
