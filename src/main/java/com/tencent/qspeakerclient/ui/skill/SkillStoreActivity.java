/*
 * Hosts the skill store web page in an AdvancedWebView and routes its bridge events. onCreate
 * builds the title bar and then calls initializeWebView, which clears and rewrites cookies for
 * URL, attaches a SkillStoreWebViewClient that reports general JS actions back to this activity,
 * extends the user agent and loads URL. Page callbacks are only logged. onOpenView, depending on
 * the entity's target, starts SkillStoreLinkActivity, loads the URL in this web view, or hands it
 * to an ACTION_VIEW intent. The refresh handler name saved by onOpenView is called on every
 * onResume, and both the back key and the left title button go through callPreStep in the base
 * class.
 */
package com.tencent.qspeakerclient.ui.skill;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.tencent.qspeakerclient.R;
import com.tencent.qspeakerclient.ui.skill.entity.OpenViewEntity;
import com.tencent.qspeakerclient.ui.skill.jsbridge.AdvancedWebView;
import com.tencent.qspeakerclient.util.LogUtil;

import org.json.JSONArray;

public class SkillStoreActivity extends SkillStoreBaseActivity implements View
        .OnClickListener, AdvancedWebView.Listener {

    private static final String TAG = "SkillStoreActivity";
    /**
     * Start page loaded at the end of initializeWebView, and the URL whose cookies addCookieParam
     * rewrites.
     */
    private static final String URL = "https://skill-cloud.example/skillmall";

    /**
     * Marker a page may send as its back-icon callback name; callPreStep compares against it and
     * finishes the activity instead of calling into the page.
     */
    public static final String BACK_NATIVE_DEFAULT = "$$nativeDefault$$";

    private View mTitleBarView;
    private TextView mTitleView;
    private View mTitleBarLeftView;

    private AdvancedWebView mSkillStoreWebView;
    private SkillStoreWebViewClient mSkillStoreWebViewClient;

    /**
     * Bridge handler name taken from the last onOpenView entity; onResume calls it with an empty
     * JSONArray so the page can refresh when this screen comes back. Stays null until a page opens
     * a view.
     */
    private String mRefreshCallBack;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before setContentView, since window features cannot be requested once content
        // has been set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.skill_store_layout);

        mTitleBarView = findViewById(R.id.skill_store_title_bar);
        // The title text is looked up inside the title bar view, so onTitleChange writes into this
        // bar's label.
        mTitleView = (TextView) mTitleBarView.findViewById(R.id.bar_view_title);
        mTitleBarLeftView = findViewById(R.id.bar_title_left_layout);
        mTitleBarLeftView.setOnClickListener(this);

        // Runs after the title views exist, because bridge callbacks such as onSetTitleBar write
        // into mTitleView.
        initializeWebView();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (null == mSkillStoreWebView) {
            LogUtil.info(TAG, "onResume() mSkillStoreWebView == null.");
        } else {
            // Forwards the resume to the web view, pairing with the onPause call below.
            mSkillStoreWebView.onResume();
        }

        if (null == mSkillStoreWebViewClient) {
            LogUtil.info(TAG, "onResume() mSkillStoreWebViewClient == null.");
        } else {
            // Fires only once a page has supplied an onRefresh name through onOpenView; the empty
            // array is the data passed to that handler.
            if (!TextUtils.isEmpty(mRefreshCallBack)) {
                JSONArray testJSONArray = new JSONArray();
                mSkillStoreWebViewClient.callHandler(mRefreshCallBack, testJSONArray);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (null != mSkillStoreWebView) {
            mSkillStoreWebView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (null != mSkillStoreWebView) {
            mSkillStoreWebView.onDestroy();
        }

        if (null != mSkillStoreWebViewClient) {
            // The listener is removed before release so the client keeps no reference to this
            // destroyed activity.
            mSkillStoreWebViewClient.removeOnJsGeneralActionListener(this);
            mSkillStoreWebViewClient.release();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bar_title_left_layout:
                // Back navigation is delegated to the base class, which picks between a page
                // callback, web history and finishing.
                callPreStep(mSkillStoreWebView, mSkillStoreWebViewClient);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                callPreStep(mSkillStoreWebView, mSkillStoreWebViewClient);
                // super.onKeyDown is skipped for back, so the framework's default back handling is
                // not started and callPreStep alone decides what happens.
                result = false;
                break;
            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }
        return result;
    }

    /**
     * These AdvancedWebView.Listener callbacks and the ones below only log; loading behaviour
     * stays with the web view client.
     */
    @Override
    public void onPageStarted(String url, Bitmap favicon) {
        LogUtil.info(TAG, "onPageStarted() url > " + url);
    }

    @Override
    public void onPageFinished(String url) {
        LogUtil.info(TAG, "onPageFinished() url > " + url);
    }

    @Override
    public void onPageError(int errorCode, String description, String failingUrl) {
        LogUtil.info(TAG, "onPageError() errorCode > " + errorCode
                + ",description > " + description
                + ",failingUrl > " + failingUrl);
    }

    @Override
    public void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength, String contentDisposition, String userAgent) {
        LogUtil.info(TAG, "onDownloadRequested() url > " + url
                + ",suggestedFilename > " + suggestedFilename
                + ",mimeType > " + mimeType);
    }

    @Override
    public void onExternalPageRequest(String url) {
        LogUtil.info(TAG, "onExternalPageRequest() url > " + url);
    }

    @Override
    public void onOpenView(OpenViewEntity entity) {
        LogUtil.info(TAG, "onOpenView()");
        if (null == entity) {
            LogUtil.info(TAG, "onOpenView() entity == null.");
        } else {
            LogUtil.info(TAG, "onOpenView() entity => " + entity.toString());
            // Stored before the target is checked, so every non-null entity replaces the previous
            // refresh handler, possibly with null.
            mRefreshCallBack = entity.getOnRefresh();
            if (entity.getTarget() == 0) {
                Intent intent = new Intent(SkillStoreActivity.this, SkillStoreLinkActivity.class);
                intent.putExtra(SkillStoreLinkActivity.SKILL_STORE_LINK_URL, entity.getUrl());
                // The target doubles as the animation type; on this branch it is always 0, which
                // the link activity replays through displayTargetToTransition.
                intent.putExtra(SkillStoreLinkActivity.SKILL_STORE_ANIMATION_TYPE, entity.getTarget());
                intent.putExtra(SkillStoreLinkActivity.SKILL_STORE_TITLE_BAR, entity.getTitleBar());
                startActivity(intent);
                // Called right after startActivity so the pending transition applies to this
                // launch.
                displayTargetToTransition(entity.getTarget());
            } else if (entity.getTarget() == 1) {
                if (null == mSkillStoreWebView) {
                    LogUtil.info(TAG, "onOpenView() mSkillStoreWebView == null.");
                } else {
                    mSkillStoreWebView.loadUrl(entity.getUrl());
                }
            } else if (entity.getTarget() == 2) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(entity.getUrl()));
                startActivity(intent);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onTitleChange(String title) {
        if (null == mTitleView) {
            LogUtil.info(TAG, "onTitleChange() mTitleView == null.");
        } else {
            if (TextUtils.isEmpty(title)) {
                LogUtil.info(TAG, "onTitleChange() TextUtils.isEmpty(title).");
            } else {
                mTitleView.setText(title);
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initializeWebView() {
        mSkillStoreWebView = (AdvancedWebView) findViewById(R.id.skill_store_web_view);
        mSkillStoreWebView.setListener(this, this);
        // Geolocation and mixed content are switched off, while first- and third-party cookies
        // stay on so the cookies written by addCookieParam can be used by the page.
        mSkillStoreWebView.setGeolocationEnabled(false);
        mSkillStoreWebView.setMixedContentAllowed(false);
        mSkillStoreWebView.setCookiesEnabled(true);
        mSkillStoreWebView.setThirdPartyCookiesEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote debugging of web contents follows the app's debuggable flag; the API exists
            // from KitKat on, hence the version check.
            WebView.setWebContentsDebuggingEnabled(
                    (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }

        // Runs before loadUrl so the first request already sees the fresh cookies.
        addCookieParam();

        mSkillStoreWebViewClient = new SkillStoreWebViewClient(mSkillStoreWebView);
        mSkillStoreWebViewClient.enableLogging();
        // Registering this activity is how bridge actions such as onSetTitleBar and onCloseView
        // reach this class.
        mSkillStoreWebViewClient.addOnJsGeneralActionListener(this);
        mSkillStoreWebView.setWebViewClient(mSkillStoreWebViewClient);

        mSkillStoreWebView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                ((AdvancedWebView) view).requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

        WebSettings webSettings = mSkillStoreWebView.getSettings();
        String userAgent = webSettings.getUserAgentString();

        String packageName = getPackageName();
        PackageInfo packageInfo = null;
        try {
            // Only versionName is read; if the lookup throws, packageInfo stays null and the
            // version part is left empty.
            packageInfo = this.getPackageManager().getPackageInfo(packageName, PackageManager
                    .GET_CONFIGURATIONS);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Example: a default agent "<default agent>" with version name 1.2 becomes "<default
        // agent> QSpeakerClient /1.2"; without package info it ends in "QSpeakerClient /".
        String userAgentValue = userAgent + " QSpeakerClient " + "/"
                + ((null == packageInfo) ? "" : packageInfo.versionName);
        webSettings.setUserAgentString(userAgentValue);
        LogUtil.info(TAG, "initializeWebView() userAgentValue => " + userAgentValue);
        mSkillStoreWebView.addHttpHeader("X-Requested-With", "XMLHttpRequest");
        mSkillStoreWebView.loadUrl(URL);
    }

    private void addCookieParam() {
        // Clears every cookie in the shared CookieManager, not only this site's, then writes the
        // session cookies for URL.
        clearCookies(this);
        updateCookies(this, URL);
    }
}
