/*
 * Shows a web page under a title bar with a back button, taking the URL and title from the
 * starting Intent. onCreate attaches a plugin engine that gives page scripts the device and sensor
 * plugins. It then installs clients built on that engine, configures settings, and only then loads
 * the URL. The back button finishes the activity.
 */
package com.tencent.qspeakerclient.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.mobileqq.webviewplugin.AuthorizeConfig;
import com.tencent.mobileqq.webviewplugin.CustomWebChromeClient;
import com.tencent.mobileqq.webviewplugin.CustomWebView;
import com.tencent.mobileqq.webviewplugin.CustomWebViewClient;
import com.tencent.mobileqq.webviewplugin.DefaultPluginRuntime;
import com.tencent.mobileqq.webviewplugin.PluginInfo;
import com.tencent.mobileqq.webviewplugin.WebViewPluginConfig;
import com.tencent.mobileqq.webviewplugin.WebViewPluginEngine;
import com.tencent.qspeakerclient.R;
import com.tencent.qspeakerclient.jsbridge.DevicePluginEx;
import com.tencent.qspeakerclient.jsbridge.QAuthorizeConfig;
import com.tencent.qspeakerclient.jsbridge.SensorApiPluginEx;
import com.tencent.qspeakerclient.jsbridge.utils.WebUtil;
import com.tencent.qspeakerclient.util.LogUtil;

public class WebActivity extends Activity implements View.OnClickListener {
    private ImageView backButton;
    private TextView titleView;

    private String url = "";
    private String title = "";
    private CustomWebView webView;
    private CustomWebViewClient webViewClient;
    private CustomWebChromeClient chromeClient;
    private WebViewPluginEngine pluginEngine;
    /**
     * onCreate inserts these into the plugin engine; each entry pairs a plugin class with a name
     * and a description.
     */
    protected PluginInfo[] plugins =
            new PluginInfo[]{new PluginInfo(DevicePluginEx.class, "device", "mqq.device.* API", "1.0"),
                                new PluginInfo(SensorApiPluginEx.class, "sensor", "mqq.sensor.* API", "1.0")};

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_activity_layout);
        backButton = (ImageView) findViewById(R.id.bar_title_left_iv);
        backButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.bar_view_title);

        webView = (CustomWebView) findViewById(R.id.music_vip_web_view);
        WebUtil.removeSearchBoxJavaBridge(webView);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        AuthorizeConfig.setClass(QAuthorizeConfig.class);
        pluginEngine = new WebViewPluginEngine(WebViewPluginConfig.list, new DefaultPluginRuntime(webView, this));

        pluginEngine.insertPlugin(plugins);

        // Both clients wrap the same engine and are also kept in fields.
        webView.setWebViewClient(createWebViewClient(pluginEngine));
        webView.setWebChromeClient(createChromeClient(pluginEngine));
        configureWebSettings();

        // Runs after the web view is fully set up and before the title and URL are used. With no
        // intent, the empty-string defaults stay.
        parseIntent(getIntent());

        titleView.setText(title);

        webView.loadUrl(url);
    }

    /**
     * Overwrites both fields from the extras; getStringExtra gives null for a missing key, which
     * replaces the empty defaults.
     */
    private void parseIntent(Intent intent) {
        if (intent == null) {
            LogUtil.info("WebActivity", "parseIntentParam() intent == null.");
            return;
        }

        title = intent.getStringExtra("intent_param_title_key");
        url = intent.getStringExtra("intent_param_url_key");
    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled; clicks from other views do nothing.
        int viewID = v.getId();
        switch (viewID) {
            case R.id.bar_title_left_iv: {
                finish();
                break;
            }
        }
    }

    private WebViewClient createWebViewClient(WebViewPluginEngine engine) {
        webViewClient = new ActivityWebViewClient(this, engine);
        return webViewClient;
    }

    private WebChromeClient createChromeClient(WebViewPluginEngine engine) {
        chromeClient = new ActivityWebChromeClient(this, engine);
        return chromeClient;
    }

    /**
     * Turns on JavaScript, zoom, wide viewports, DOM storage and a private app cache, then adds
     * the app version to the user agent.
     */
    private void configureWebSettings() {
        WebSettings settings = webView.getSettings();

        // If enabling JavaScript throws, the Throwable is printed and the remaining settings still
        // apply.
        try {
            settings.setJavaScriptEnabled(true);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setNeedInitialFocus(true);
        settings.setUseWideViewPort(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        // These settings apply only on API levels above 7; setPluginState is given the same value
        // again here.
        if (Build.VERSION.SDK_INT > 7) {
            settings.setLoadWithOverviewMode(true);
            settings.setPluginState(WebSettings.PluginState.ON);
            settings.setDomStorageEnabled(true);
        }

        // The 10 MB cap is 1024 * 1024 * 10 = 10,485,760 bytes.
        settings.setAppCacheMaxSize(1024 * 1024 * 10);

        Context context = getApplicationContext();
        // getDir creates this private directory if it does not exist, and the app cache goes
        // there.
        String appCachePath = context.getDir("cache", Context.MODE_PRIVATE).getPath();
        settings.setAppCachePath(appCachePath);
        settings.setAllowFileAccess(true);
        settings.setAppCacheEnabled(true);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        String userAgentString = settings.getUserAgentString();
        String packageName = getPackageName();
        PackageManager packageManager = getPackageManager();
        PackageInfo packageInfo = null;
        try {
            // A failed lookup is printed and leaves packageInfo null, so the version suffix is
            // empty.
            packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_CONFIGURATIONS);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Appends a fixed client marker and the version name to the existing agent string.
        userAgentString = userAgentString + " Qzone QSpeakerClient /" + ((packageInfo == null) ? "" : packageInfo.versionName);
        settings.setUserAgentString(userAgentString);
    }
}
