/*
 * Hosts a WebView on a fixed mobile FM page, with a title bar and a back control. It also wires a
 * plugin engine so the page's JavaScript can reach native plugins, including FMPluginEx. onCreate
 * builds the layout and creates the engine with the three plugin infos. It then installs a view
 * client and a chrome client that both take the engine, applies the settings and loads the page.
 * mLoadPageCount counts the http(s) navigations seen in shouldOverrideUrlLoading. The back key and
 * the title-bar left view both call callToPrevStep, which steps back while the count is positive
 * and finishes the activity at zero. onDestroy tears down the engine and then the WebView.
 */
package com.tencent.qspeakerclient.fm;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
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
import com.tencent.qspeakerclient.ui.base.BaseFragmentActivity;
import com.tencent.qspeakerclient.ui.music.view.utils.FontUtils;
import com.tencent.qspeakerclient.util.LogUtil;

public class FMWebActivity extends BaseFragmentActivity implements View.OnClickListener {
    private static final String TAG = "WebActivityLogTag";
    private static final String URL = "https://fm.qq.com/mobile/index?in=stereo";
    private CustomWebView mCustomWebview;
    private CustomWebViewClient mCustomWebClient;
    private CustomWebChromeClient mWebChromeClient;

    /**
     * Rough depth of in-page navigation. It goes up by one for each http(s) URL seen in
     * shouldOverrideUrlLoading and down by one on each back step while above zero, so it never
     * goes negative.
     */
    int mLoadPageCount = 0;
    private TextView mTitleBarValueView;
    private View mTitleBarLeftView;

    /**
     * webViewClient
     * */
    private WebViewClient initWebViewClient(WebViewPluginEngine webViewPluginEngine) {
        // Page start and finish only log the title; all loading logic sits in
        // shouldOverrideUrlLoading.
        mCustomWebClient = new CustomWebViewClient(webViewPluginEngine) {

            @Override
            public void onPageStarted(WebView view, String url,
                    Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                LogUtil.log(TAG, "onPageStarted() name: " + view.getTitle());
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LogUtil.log(TAG, "onPageFinished() name: " + view.getTitle());
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // An empty URL or a null view returns false without calling super, which lets the
                // WebView load the URL itself. A URL containing playAudioList goes straight to
                // super and skips the title and counter updates, so a bridge call does not count
                // as a page.
                boolean handled = false;
                if (TextUtils.isEmpty(url)) {
                    LogUtil.log(TAG, "shouldOverrideUrlLoading() TextUtils.isEmpty(url).");
                } else if (view == null) {
                    LogUtil.log(TAG, "shouldOverrideUrlLoading() view == null.");
                } else if (url.contains("playAudioList")) {
                    handled = super.shouldOverrideUrlLoading(view, url);
                } else {
                    // nextradio URLs take the page's current title; every other URL resets the
                    // title bar to the fixed default title.
                    if (url.startsWith("nextradio")) {
                        setTitleValue(view.getTitle());
                    } else {
                        setTitleValue("企鹅FM");
                    }
                    // A URL starting with "https" also starts with "http". For example, following
                    // two https links takes the count from 0 to 2, and it then takes three back
                    // presses to finish.
                    if (url.startsWith("http") || url.startsWith("https")) {
                        mLoadPageCount++;
                    }
                    LogUtil.log(TAG, "shouldOverrideUrlLoading() mLoadPageCount > " + mLoadPageCount + ",url > " + url + ",title > " + view.getTitle());
                    handled = super.shouldOverrideUrlLoading(view, url);
                }

                return handled;
            }
        };
        return mCustomWebClient;
    }

    /**
     * Does nothing if called before onCreate has bound the view, or if the value is null or empty;
     * the title bar then keeps its previous text.
     */
    final void setTitleValue(String value) {
        if (null == mTitleBarValueView) {
            LogUtil.log(TAG, "setTitleValue() mTitleBarValueView == null.");
        } else if (TextUtils.isEmpty(value)) {
            LogUtil.log(TAG, "setTitleValue() TextUtils.isEmpty(value).");
        } else {
            mTitleBarValueView.setText(value);
        }
    }

    /**
     * Resets the title first. It then either stops any load in progress and goes back one history
     * entry, or closes the activity when no counted navigation remains.
     */
    private void callToPrevStep() {
        LogUtil.log(TAG, "call back mLoadPageCount > " + mLoadPageCount);
        setTitleValue("企鹅FM");
        if (mLoadPageCount > 0) {
            mCustomWebview.stopLoading();
            mCustomWebview.goBack();
            mLoadPageCount--;
        } else {
            mLoadPageCount = 0;
            finish();
        }
    }

    /**
     * webChromeClient
     * */
    private WebChromeClient initWebChromeClient(WebViewPluginEngine webViewPluginEngine) {
        // Only delegates, so received page titles do not reach the title bar here.
        mWebChromeClient = new CustomWebChromeClient(webViewPluginEngine) {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        };
        return mWebChromeClient;
    }

    /**
     * 初始化WebView的设置信息
     * */
    private void initWebSetting() {
        WebSettings webSettings = mCustomWebview.getSettings();
        // JavaScript must be on for the bridge calls; if enabling it throws, the error is printed
        // and the other settings are still applied.
        try {
            webSettings.setJavaScriptEnabled(true);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setNeedInitialFocus(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        if (Build.VERSION.SDK_INT > 7) {
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setPluginState(WebSettings.PluginState.ON);
            webSettings.setDomStorageEnabled(true);
        }
        // 1024 * 1024 * 10 = 10,485,760 bytes of app cache. It is stored in the app's private
        // "cache" directory, since mode 0 is MODE_PRIVATE.
        webSettings.setAppCacheMaxSize(1024 * 1024 * 10);
        webSettings.setAppCachePath(getApplicationContext().getDir("cache", 0)
                .getPath());
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Appends a client marker and the app's versionName to the default user agent so the page
        // can identify this host. If the package lookup fails, the version part is empty and the
        // string ends with "/".
        String ua = webSettings.getUserAgentString();
        String packageName = getPackageName();
        PackageInfo packageInfo = null;
        try {
            packageInfo = getPackageManager().getPackageInfo(packageName,
                    PackageManager.GET_CONFIGURATIONS);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ua += " Qzone QSpeakerClient " + "/"
                + (packageInfo == null ? "" : packageInfo.versionName);
        webSettings.setUserAgentString(ua);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.log(TAG, "onCreate");
        // requestWindowFeature has to come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fm_web_layout);
        View titleBar = findViewById(R.id.fm_web_title_bar);
        mTitleBarLeftView = titleBar.findViewById(R.id.fm_web_bar_left_title_layout);
        mTitleBarLeftView.setOnClickListener(this);
        mTitleBarValueView = (TextView) titleBar.findViewById(R.id.fm_web_bar_title);
        FontUtils.setViewTextToFontStyle(mTitleBarValueView, "fonts/Gotham_Book.ttf");
        mCustomWebview = (CustomWebView) findViewById(R.id.fm_web_view);
        WebUtil.removeSearchBoxJavaBridge(mCustomWebview);

        mCustomWebview.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        AuthorizeConfig.setClass(QAuthorizeConfig.class);
        // The engine is built before the clients because both clients take it in their
        // constructors. loadUrl comes last, after the clients and settings are in place.
        mWebViewPluginEngine = new WebViewPluginEngine(WebViewPluginConfig.list,
                new DefaultPluginRuntime(mCustomWebview, this));
        mWebViewPluginEngine.insertPlugin(pluginInfos);

        mCustomWebview.setWebViewClient(initWebViewClient(mWebViewPluginEngine));
        mCustomWebview.setWebChromeClient(initWebChromeClient(mWebViewPluginEngine));
        initWebSetting();
        mCustomWebview.loadUrl(URL);
    }

    /**
     * Each instance of this activity owns its own engine, and destroys only that engine in onDestroy.
     */
    private WebViewPluginEngine mWebViewPluginEngine;
    /**
     * A field initializer, so it is set before onCreate inserts it. FMPluginEx is registered here
     * as "QzMusic", which is how the page's playAudioList call reaches it.
     */
    protected PluginInfo[] pluginInfos = new PluginInfo[] {
            new PluginInfo(DevicePluginEx.class, "device", "mqq.device.* API", "1.0"),
            new PluginInfo(SensorApiPluginEx.class, "sensor", "mqq.sensor.* API", "1.0"),
            new PluginInfo(FMPluginEx.class, "QzMusic", "h5test.qzone.qq.* API", "1.0")};

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.log(TAG, "onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.log(TAG, "onPause");
    }

    @Override
    protected void onDestroy() {
        LogUtil.log(TAG, "onDestroy");
        // Drops the client references and destroys the engine before the WebView. The WebView
        // stops loading before it is destroyed, and super.onDestroy runs last.
        mWebChromeClient = null;
        mCustomWebClient = null;
        if (mWebViewPluginEngine != null) {
            mWebViewPluginEngine.onDestroy();
        }
        if (mCustomWebview != null) {
            mCustomWebview.stopLoading();
            mCustomWebview.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public void onClick(View v) {
        // Only the left title-bar area is handled; clicks from any other view are ignored.
        if (R.id.fm_web_bar_left_title_layout == v.getId()) {
            callToPrevStep();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // The back key is always consumed, so the system never closes the activity directly. It
        // closes only through callToPrevStep once the count reaches zero.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            callToPrevStep();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }
}
