/*
 * Wraps WebView so that the platform's client stays the ForwardingClient installed in init,
 * because the setWebViewClient override only stores the client it is given. ForwardingClient
 * reports each page start, finish and error to the Listener first, then hands the same event to
 * that stored client. Downloads go only to the Listener, with a file name guessed from the URL,
 * the content disposition and the MIME type. loadUrl sends the stored headers on each call. The
 * cookie helpers act on the process-wide CookieManager, so they affect every WebView in the app,
 * not only this one.
 */
package com.tencent.qspeakerclient.ui.skill.jsbridge;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tencent.qspeakerclient.jsbridge.utils.WebUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * A WebView for the skill pages: it reports page events and downloads to a Listener, adds the
 * given HTTP headers to the pages it loads, and passes the page events on to the WebViewClient
 * set on it (such as the JS bridge).
 */
public class AdvancedWebView extends WebView {

    public interface Listener {
        void onPageStarted(String url, Bitmap favicon);

        void onPageFinished(String url);

        void onPageError(int errorCode, String description, String failingUrl);

        void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength, String contentDisposition, String userAgent);

        void onExternalPageRequest(String url);
    }

    private final Map<String, String> mHttpHeaders = new HashMap<>();
    private Listener mListener;
    private WebViewClient mCustomWebViewClient;

    public AdvancedWebView(Context context) {
        super(context);
        init();
    }

    public AdvancedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AdvancedWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        WebUtil.removeSearchBoxJavaBridge(this);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // super is needed here because this class's own setWebViewClient never reaches the
        // platform; without this call no page events would be forwarded.
        super.setWebViewClient(new ForwardingClient());
        setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                // The download listener replaces the WebView's default handling, so with no
                // Listener set a download request is dropped.
                if (mListener != null) {
                    String fileName = URLUtil.guessFileName(url, contentDisposition, mimeType);
                    mListener.onDownloadRequested(url, fileName, mimeType, contentLength, contentDisposition, userAgent);
                }
            }
        });
    }

    /**
     * The activity is not kept; only the listener is stored, and passing null stops the reports.
     */
    public void setListener(Activity activity, Listener listener) {
        mListener = listener;
    }

    /**
     * The client gets the page events after the Listener.
     */
    @Override
    public void setWebViewClient(WebViewClient client) {
        // Only stored, so the ForwardingClient from init keeps receiving events; passing null
        // leaves the Listener as the only receiver.
        mCustomWebViewClient = client;
    }

    public void setGeolocationEnabled(boolean enabled) {
        getSettings().setGeolocationEnabled(enabled);
    }

    public void setMixedContentAllowed(boolean allowed) {
        // Mixed-content modes exist from Lollipop on; on older versions this call changes nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getSettings().setMixedContentMode(allowed ? WebSettings.MIXED_CONTENT_ALWAYS_ALLOW : WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
    }

    public void setCookiesEnabled(boolean enabled) {
        CookieManager.getInstance().setAcceptCookie(enabled);
    }

    public void setThirdPartyCookiesEnabled(boolean enabled) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Unlike the global accept flag, the third-party setting applies to this view only,
            // and it exists from Lollipop on.
            CookieManager.getInstance().setAcceptThirdPartyCookies(this, enabled);
        }
    }

    /**
     * A header sent with every page this view loads through loadUrl.
     */
    public void addHttpHeader(String name, String value) {
        // Adding the same name again replaces its value.
        mHttpHeaders.put(name, value);
    }

    @Override
    public void loadUrl(String url) {
        // With no headers the one-argument load is used; once any header is added, every later
        // loadUrl sends the whole map.
        if (mHttpHeaders.isEmpty()) {
            super.loadUrl(url);
        } else {
            super.loadUrl(url, mHttpHeaders);
        }
    }

    /**
     * Frees the view; call it from the activity's onDestroy.
     */
    public void onDestroy() {
        // The view leaves its parent layout before it is stopped and destroyed; after destroy the
        // view must not be used again.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        stopLoading();
        removeAllViews();
        destroy();
    }

    /**
     * Reports to the Listener and passes each event on to the custom client.
     */
    private class ForwardingClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // The Listener always hears an event before the custom client does.
            if (mListener != null) {
                mListener.onPageStarted(url, favicon);
            }
            if (mCustomWebViewClient != null) {
                mCustomWebViewClient.onPageStarted(view, url, favicon);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (mListener != null) {
                mListener.onPageFinished(url);
            }
            if (mCustomWebViewClient != null) {
                mCustomWebViewClient.onPageFinished(view, url);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            if (mListener != null) {
                mListener.onPageError(errorCode, description, failingUrl);
            }
            if (mCustomWebViewClient != null) {
                mCustomWebViewClient.onReceivedError(view, errorCode, description, failingUrl);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // With no custom client this returns false, so the WebView loads the URL itself.
            return mCustomWebViewClient != null && mCustomWebViewClient.shouldOverrideUrlLoading(view, url);
        }
    }
}
