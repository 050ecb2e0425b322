/*
 * Stand-in for com.tencent.mobileqq.webviewplugin.WebViewPluginEngine of the maker's web-plugin
 * SDK, which is not available. It holds the plugins of one web view and hands them what the page
 * does: a JS call is a navigation to jsbridge://<namespace>/<method>?p=<arg>&p=<arg>... (each
 * argument URL-encoded), answered by the plugin of that namespace when the AuthorizeConfig lets
 * the page call it; any other URL is offered to every plugin (EVENT_BEFORE_LOAD, then by scheme).
 */
package com.tencent.mobileqq.webviewplugin;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class WebViewPluginEngine {
    public static final String JS_SCHEME = "jsbridge";
    private static final String TAG = "WebViewPluginEngine";

    private final DefaultPluginRuntime runtime;
    private final AuthorizeConfig authorizeConfig;
    private final Map<String, WebViewPlugin> plugins = new LinkedHashMap<String, WebViewPlugin>();

    public WebViewPluginEngine(PluginInfo[] config, DefaultPluginRuntime runtime) {
        this.runtime = runtime;
        this.authorizeConfig = AuthorizeConfig.create();
        insertPlugin(config);
    }

    /** Makes and starts one plugin per entry; a later plugin of the same namespace replaces the earlier one. */
    public void insertPlugin(PluginInfo[] infos) {
        if (infos == null) {
            return;
        }
        for (PluginInfo info : infos) {
            WebViewPlugin plugin;
            try {
                plugin = info.pluginClass.newInstance();
            } catch (Exception e) {
                Log.w(TAG, "cannot create plugin " + info.pluginClass, e);
                continue;
            }
            plugin.mRuntime = runtime;
            plugin.mPluginNameSpace = info.namespace;
            WebViewPlugin old = plugins.put(info.namespace, plugin);
            if (old != null) {
                old.onDestroy();
            }
            plugin.onCreate();
        }
    }

    /** True when url was a JS call or a plugin took it over, so the web view must not load it. */
    public boolean handleRequest(String url) {
        if (url == null) {
            return false;
        }
        if (url.startsWith(JS_SCHEME + "://")) {
            handleJsRequest(url);
            return true;
        }
        if (Boolean.TRUE.equals(handleEvent(url, WebViewPlugin.EVENT_BEFORE_LOAD))) {
            return true;
        }
        int colon = url.indexOf(':');
        String scheme = colon < 0 ? "" : url.substring(0, colon);
        for (WebViewPlugin plugin : new ArrayList<WebViewPlugin>(plugins.values())) {
            if (plugin.handleSchemaRequest(url, scheme)) {
                return true;
            }
        }
        return false;
    }

    private boolean handleJsRequest(String url) {
        String rest = url.substring(JS_SCHEME.length() + 3);
        int hash = rest.indexOf('#');
        if (hash >= 0) {
            rest = rest.substring(0, hash);
        }
        int question = rest.indexOf('?');
        String path = question < 0 ? rest : rest.substring(0, question);
        int slash = path.indexOf('/');
        if (slash <= 0) {
            return false;
        }
        String namespace = path.substring(0, slash);
        String method = path.substring(slash + 1);
        WebViewPlugin plugin = plugins.get(namespace);
        String pageUrl = runtime == null || runtime.webView == null ? null : runtime.webView.getUrl();
        if (plugin == null || !authorizeConfig.hasCommandRight(pageUrl, namespace)) {
            Log.w(TAG, "no plugin may answer " + namespace + "." + method + " on " + pageUrl);
            return false;
        }
        List<String> args = new ArrayList<String>();
        if (question >= 0) {
            for (String part : rest.substring(question + 1).split("&")) {
                if (!part.isEmpty()) {
                    args.add(decode(part.substring(part.indexOf('=') + 1)));
                }
            }
        }
        return plugin.handleJsRequest(url, namespace, method, args.toArray(new String[args.size()]));
    }

    private static String decode(String value) {
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return value;
        }
    }

    /** Hands a page event to the plugins until one consumes it. */
    public boolean handleEvent(String url, int type, Map<String, Object> info) {
        Map<String, Object> eventInfo = info == null ? new HashMap<String, Object>() : info;
        for (WebViewPlugin plugin : new ArrayList<WebViewPlugin>(plugins.values())) {
            if (plugin.handleEvent(url, type, eventInfo)) {
                return true;
            }
        }
        return false;
    }

    /** Asks the plugins about a page event; the first answer that is not null. */
    public Object handleEvent(String url, int type) {
        for (WebViewPlugin plugin : new ArrayList<WebViewPlugin>(plugins.values())) {
            Object answer = plugin.handleEvent(url, type);
            if (answer != null) {
                return answer;
            }
        }
        return null;
    }

    public void onDestroy() {
        for (WebViewPlugin plugin : plugins.values()) {
            plugin.onDestroy();
        }
        plugins.clear();
    }
}
