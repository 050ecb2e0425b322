/*
 * Stand-in for com.tencent.mobileqq.webviewplugin.WebViewPlugin of the maker's web-plugin SDK,
 * which is not available: the base of a plugin that answers the page's JS calls of one
 * namespace, navigations of a URL scheme and page events. The engine makes one per PluginInfo,
 * sets mRuntime, then calls onCreate; it calls onDestroy when it is destroyed.
 */
package com.tencent.mobileqq.webviewplugin;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public class WebViewPlugin {
    /** Events: a page started loading, a page finished loading, a URL is about to load. */
    public static final int EVENT_LOAD_START = 1;
    public static final int EVENT_LOAD_FINISH = 2;
    public static final int EVENT_BEFORE_LOAD = 3;

    protected final String TAG = getClass().getSimpleName();
    public DefaultPluginRuntime mRuntime;
    public String mPluginNameSpace;

    protected void onCreate() {
    }

    protected void onDestroy() {
    }

    /** A JS call pkgName.method(args...) of the page; true when the plugin answered it. */
    protected boolean handleJsRequest(String url, String pkgName, String method, String... args) {
        return false;
    }

    /** A navigation to url, whose scheme is schema; true when the plugin took it over. */
    protected boolean handleSchemaRequest(String url, String schema) {
        return false;
    }

    /** A page event; true when the plugin consumed it. */
    protected boolean handleEvent(String url, int type, Map<String, Object> info) {
        return false;
    }

    /** A page event that asks for an answer (EVENT_BEFORE_LOAD: Boolean.TRUE keeps url from loading); null for none. */
    protected Object handleEvent(String url, int type) {
        return null;
    }

    /** Calls the page's JS function func with the given arguments, each a JS expression such as a JSON text. */
    public void callJs(String func, String... args) {
        final CustomWebView webView = mRuntime == null ? null : mRuntime.webView;
        if (webView == null) {
            return;
        }
        StringBuilder js = new StringBuilder("javascript:").append(func).append('(');
        for (int i = 0; args != null && i < args.length; i++) {
            js.append(i == 0 ? "" : ",").append(args[i]);
        }
        final String script = js.append(");").toString();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(script);
            }
        });
    }

    /** The answer to a JS call that succeeded: {"code":0,"data":data}. */
    public String getResult(JSONObject data) {
        JSONObject result = new JSONObject();
        try {
            result.put("code", 0);
            result.put("data", data);
        } catch (JSONException ignored) {
        }
        return result.toString();
    }
}
