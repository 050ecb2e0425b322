/*
 * Shows one linked skill page in its own AdvancedWebView. SkillStoreActivity opens it with a URL,
 * an animation type and a title bar entity in the intent. onCreate reads those extras first and
 * plays the matching enter transition. initializeWebView then resets cookies for two hosts, wires
 * a SkillStoreLinkWebViewClient for both general and business JS actions, loads the URL and shows
 * the passed title. Back presses and the left title button go through callPreStep; page callbacks,
 * onOpenView and business callbacks are only logged.
 */
package com.tencent.qspeakerclient.ui.skill;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.tencent.qspeakerclient.R;
import com.tencent.qspeakerclient.ui.skill.entity.OpenViewEntity;
import com.tencent.qspeakerclient.ui.skill.entity.SetTitleBarEntity;
import com.tencent.qspeakerclient.ui.skill.jsbridge.AdvancedWebView;
import com.tencent.qspeakerclient.ui.skill.jsbridge.WVJBWebViewClient;
import com.tencent.qspeakerclient.util.LogUtil;

import org.json.JSONArray;

public class SkillStoreLinkActivity extends SkillStoreBaseActivity implements View.OnClickListener
        , ISkillStoreClient.OnJsBusinessActionListener, AdvancedWebView.Listener {

    private static final String TAG = "SkillStoreLinkActivity";
    /**
     * Page host whose cookies addCookieParam writes after CLOUD_URL's.
     */
    private static final String URL = "https://skill-web.example";

    /**
     * Intent extra keys written by SkillStoreActivity.onOpenView and read in parseIntentParam.
     */
    public static final String SKILL_STORE_LINK_URL = "skill_store_link_url";
    public static final String SKILL_STORE_ANIMATION_TYPE = "skill_store_animation_type";
    public static final String SKILL_STORE_TITLE_BAR = "skill_store_title_bar";

    private static final String CLOUD_URL = "https://skill-cloud.example";

    private TextView mTitleView;
    private View mLeftView;

    /**
     * Overwritten with null when the extra is missing, which initializeWebView treats like an
     * empty string and skips loading.
     */
    private String mCurrentLinkUrl = "";
    /**
     * Default 1 means no transition animation when no intent value is given.
     */
    private int mAnimationType = 1;
    /**
     * Parcelable title bar from the opener; its title is shown after web view setup, until the
     * page's own onSetTitleBar replaces it.
     */
    private SetTitleBarEntity mSetTitleBarEntity = null;

    private AdvancedWebView mSkillStoreLinkWebView;
    private SkillStoreLinkWebViewClient mSkillStoreLinkWebViewClient;

    private String mRefreshCallBack;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.skill_store_link_layout);
        mTitleView = (TextView) findViewById(R.id.bar_view_title);
        mLeftView = findViewById(R.id.bar_title_left_layout);
        mLeftView.setOnClickListener(this);
        parseIntentParam(getIntent());
        // Runs in onCreate, right after the opener's startActivity, so the enter animation follows
        // the type the opener passed.
        displayTargetToTransition(mAnimationType);
        initializeWebView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (null == mSkillStoreLinkWebView) {
            LogUtil.info(TAG, "onResume() mSkillStoreLinkWebView == null.");
        } else {
            mSkillStoreLinkWebView.onResume();
        }

        if (null == mSkillStoreLinkWebViewClient) {
            LogUtil.info(TAG, "onResume() mSkillStoreLinkWebViewClient == null.");
        } else {
            // Set only when a page supplies a refresh handler name; the empty array is the data
            // passed to it.
            if (!TextUtils.isEmpty(mRefreshCallBack)) {
                JSONArray testJSONArray = new JSONArray();
                mSkillStoreLinkWebViewClient.callHandler(mRefreshCallBack, testJSONArray);
            }
        }
    }

    @Override
    protected void onPause() {
        // The web view is paused here before super.onPause, and destroyed before super.onDestroy
        // below.
        if (null == mSkillStoreLinkWebView) {
            LogUtil.info(TAG, "onPause() mSkillStoreLinkWebView == null.");
        } else {
            mSkillStoreLinkWebView.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (null == mSkillStoreLinkWebView) {
            LogUtil.info(TAG, "onDestroy() mSkillStoreLinkWebView == null.");
        } else {
            mSkillStoreLinkWebView.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bar_title_left_layout:
                callPreStep(mSkillStoreLinkWebView, mSkillStoreLinkWebViewClient);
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
                callPreStep(mSkillStoreLinkWebView, mSkillStoreLinkWebViewClient);
                // super.onKeyDown is skipped for back; callPreStep decides between a page
                // callback, web history and finishing.
                result = false;
                break;
            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }
        return result;
    }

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
    public void onDownloadRequested(String url, String suggestedFilename, String mimeType, long
            contentLength, String contentDisposition, String userAgent) {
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
        if (null == entity) {
            LogUtil.info(TAG, "onOpenView() entity == null.");
        } else {
            LogUtil.info(TAG, "onOpenView() entity > " + entity.toString());
        }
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

    @Override
    public void onJsBusinessCallback(String method, String json, WVJBWebViewClient
            .WVJBResponseCallback callback) {
        if (TextUtils.isEmpty(method)) {
            LogUtil.info(TAG, "onJsBusinessCallback() TextUtils.isEmpty(method).");
        } else {
            LogUtil.info(TAG, "onJsBusinessCallback() method > " + method + ",json > " + json);
        }
    }

    private void initializeWebView() {
        mSkillStoreLinkWebView = (AdvancedWebView) findViewById(R.id.skill_store_link_web_view);
        mSkillStoreLinkWebView.setListener(this, this);
        mSkillStoreLinkWebView.setGeolocationEnabled(false);
        mSkillStoreLinkWebView.setMixedContentAllowed(false);
        mSkillStoreLinkWebView.setCookiesEnabled(true);
        mSkillStoreLinkWebView.setThirdPartyCookiesEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(
                    (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }

        // Cookies are reset before the client is created and before any URL is loaded.
        addCookieParam();

        mSkillStoreLinkWebViewClient = new SkillStoreLinkWebViewClient(mSkillStoreLinkWebView);
        mSkillStoreLinkWebViewClient.enableLogging();
        mSkillStoreLinkWebViewClient.addOnJsGeneralActionListener(this);
        // Unlike the store screen, the client also reports business actions, so they reach
        // onJsBusinessCallback.
        mSkillStoreLinkWebViewClient.addOnJsBusinessActionListener(this);
        mSkillStoreLinkWebView.setWebViewClient(mSkillStoreLinkWebViewClient);

        mSkillStoreLinkWebView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                ((AdvancedWebView) view).requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

        mSkillStoreLinkWebView.addHttpHeader("X-Requested-With", "XMLHttpRequest");
        // A missing or empty URL leaves the web view blank.
        if (TextUtils.isEmpty(mCurrentLinkUrl)) {
            LogUtil.info(TAG, "initializeWebView() TextUtils.isEmpty(mCurrentLinkUrl).");
        } else {
            mSkillStoreLinkWebView.loadUrl(mCurrentLinkUrl);
        }
        if (null == mSetTitleBarEntity) {
            LogUtil.info(TAG, "initializeWebView() mSetTitleBarEntity == null.");
        } else {
            LogUtil.info(TAG, "initializeWebView() entity > " + mSetTitleBarEntity.toString());
            // The opener's title is shown at once, before the page loads and can set its own.
            mTitleView.setText(mSetTitleBarEntity.getTitle());
        }
    }

    private void parseIntentParam(Intent intent) {
        if (null == intent) {
            LogUtil.info(TAG, "parseIntentParam() intent == null.");
        } else {
            mCurrentLinkUrl = intent.getStringExtra(SKILL_STORE_LINK_URL);
            // Falls back to 1, no animation, when the extra is absent; SkillStoreActivity passes 0
            // for links it opens here.
            mAnimationType = intent.getIntExtra(SKILL_STORE_ANIMATION_TYPE, 1);
            mSetTitleBarEntity = intent.getParcelableExtra(SKILL_STORE_TITLE_BAR);
        }
    }

    private void addCookieParam() {
        // Every cookie is wiped once, then both hosts get the same A2, tinyId and appId cookies. A
        // clear between the two updateCookies calls would drop the first host's cookies.
        clearCookies(this);
        updateCookies(this, CLOUD_URL);
        updateCookies(this, URL);

    }

}
