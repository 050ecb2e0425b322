package com.tencent.qspeakerclient.ui.skill.jsbridge;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tencent.qspeakerclient.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The bridge between a page's JavaScript and native handlers. Once a page has loaded, it gets a
 * window.WebViewJavascriptBridge object with callHandler(name, data, callback),
 * registerHandler(name, handler) and send(data, callback); pages that set up the bridge through
 * window.WVJBCallbacks or the WebViewJavascriptBridgeReady event are served too.
 * <p>
 * A message from the page is JSON {handlerName, data, callbackId}: the handler registered under
 * that name (the default handler when there is no name) gets the data, and its callback answers
 * the page with {responseId, responseData}. callHandler sends {handlerName, data} to a handler the
 * page registered. Handlers run on the main thread.
 */
public class WVJBWebViewClient extends WebViewClient {

    private static final String TAG = "WVJBWebViewClient";
    private static final String INTERFACE_NAME = "WVJBInterface";
    /** Pages may load this URL to ask for the bridge before the page has finished loading. */
    private static final String BRIDGE_LOADED_URL = "wvjbscheme://__BRIDGE_LOADED__";

    private static final String BRIDGE_JS = "(function() {"
            + "if (window.WebViewJavascriptBridge && window.WebViewJavascriptBridge._native) { return; }"
            + "var handlers = {}; var callbacks = {}; var uniqueId = 1;"
            + "function post(message) { window." + INTERFACE_NAME + ".onMessage(JSON.stringify(message)); }"
            + "function doSend(handlerName, data, callback) {"
            + "  var message = {handlerName: handlerName, data: data};"
            + "  if (callback) { var id = 'js_cb_' + (uniqueId++); callbacks[id] = callback; message.callbackId = id; }"
            + "  post(message); }"
            + "var bridge = window.WebViewJavascriptBridge = {"
            + "  _native: true,"
            + "  registerHandler: function(name, handler) { handlers[name] = handler; },"
            + "  callHandler: function(name, data, callback) {"
            + "    if (arguments.length == 2 && typeof data == 'function') { callback = data; data = null; }"
            + "    doSend(name, data, callback); },"
            + "  send: function(data, callback) { doSend(null, data, callback); },"
            + "  _handleMessageFromNative: function(message) {"
            + "    if (message.responseId) { var cb = callbacks[message.responseId];"
            + "      if (cb) { delete callbacks[message.responseId]; cb(message.responseData); } return; }"
            + "    var handler = handlers[message.handlerName];"
            + "    if (handler) { handler(message.data, function(data) {"
            + "      if (message.callbackId) { post({responseId: message.callbackId, responseData: data}); } }); } }"
            + "};"
            + "var waiting = window.WVJBCallbacks; delete window.WVJBCallbacks;"
            + "if (waiting) { for (var i = 0; i < waiting.length; i++) { waiting[i](bridge); } }"
            + "var event = document.createEvent('Events'); event.initEvent('WebViewJavascriptBridgeReady');"
            + "event.bridge = bridge; document.dispatchEvent(event);"
            + "})();";

    /**
     * Answers one message of the page.
     */
    public interface WVJBResponseCallback {
        void callback(Object data);
    }

    /**
     * Handles the messages sent to one name.
     */
    public interface WVJBHandler {
        void request(Object data, WVJBResponseCallback callback);
    }

    private final WebView mWebView;
    private final WVJBHandler mMessageHandler;
    private final Map<String, WVJBHandler> mHandlers = new ConcurrentHashMap<>();
    private final Handler mUiHandler = new Handler(Looper.getMainLooper());
    private boolean mLogging = false;

    /**
     * @param messageHandler the handler of messages without a handler name; may be null.
     */
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public WVJBWebViewClient(WebView webView, WVJBHandler messageHandler) {
        mWebView = webView;
        mMessageHandler = messageHandler;
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.addJavascriptInterface(new JsInterface(), INTERFACE_NAME);
    }

    public void enableLogging() {
        mLogging = true;
    }

    public void registerHandler(String handlerName, WVJBHandler handler) {
        mHandlers.put(handlerName, handler);
    }

    public void callHandler(String handlerName) {
        callHandler(handlerName, null);
    }

    /**
     * Calls the page's handler of that name with the data (JSON values, or their string form).
     */
    public void callHandler(String handlerName, Object data) {
        JSONObject message = new JSONObject();
        try {
            message.put("handlerName", handlerName);
            message.put("data", toJsonValue(data));
        } catch (JSONException e) {
            LogUtil.info(TAG, "callHandler() " + e);
            return;
        }
        sendToPage(message);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url != null && url.startsWith(BRIDGE_LOADED_URL)) {
            injectBridge();
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        injectBridge();
    }

    private void injectBridge() {
        mWebView.evaluateJavascript(BRIDGE_JS, null);
    }

    /**
     * Runs a message of the page, on the main thread.
     */
    void dispatchMessage(String json) {
        log("receive", json);
        JSONObject message;
        try {
            message = new JSONObject(json);
        } catch (JSONException e) {
            LogUtil.info(TAG, "dispatchMessage() bad message: " + json);
            return;
        }
        if (message.has("responseId")) {
            // callHandler asks the page for no answer, so answers have nobody to go to.
            return;
        }
        String handlerName = message.isNull("handlerName") ? null : message.optString("handlerName");
        WVJBHandler handler = handlerName == null ? mMessageHandler : mHandlers.get(handlerName);
        if (handler == null) {
            LogUtil.info(TAG, "dispatchMessage() no handler for " + handlerName);
            return;
        }
        Object data = message.isNull("data") ? null : message.opt("data");
        String callbackId = message.isNull("callbackId") ? null : message.optString("callbackId");
        handler.request(data, new ResponseCallback(callbackId));
    }

    private void sendToPage(final JSONObject message) {
        // U+2028 and U+2029 are valid in JSON but end a line in JavaScript.
        final String script = "WebViewJavascriptBridge._handleMessageFromNative("
                + message.toString().replace("\u2028", "\\u2028").replace("\u2029", "\\u2029") + ");";
        log("send", message.toString());
        if (Looper.myLooper() == Looper.getMainLooper()) {
            mWebView.evaluateJavascript(script, null);
        } else {
            mUiHandler.post(new Runnable() {
                @Override
                public void run() {
                    mWebView.evaluateJavascript(script, null);
                }
            });
        }
    }

    /**
     * JSON values, maps, collections and arrays go as they are; other objects as their string.
     */
    private static Object toJsonValue(Object data) {
        if (data == null) {
            return JSONObject.NULL;
        }
        Object value = JSONObject.wrap(data);
        return value == null ? data.toString() : value;
    }

    private void log(String direction, String message) {
        if (mLogging) {
            LogUtil.info(TAG, direction + ": " + message);
        }
    }

    /**
     * Answers the page's message with the given callback id; without an id, the page wants no
     * answer.
     */
    private class ResponseCallback implements WVJBResponseCallback {
        private final String mCallbackId;

        ResponseCallback(String callbackId) {
            mCallbackId = callbackId;
        }

        @Override
        public void callback(Object data) {
            if (TextUtils.isEmpty(mCallbackId)) {
                return;
            }
            JSONObject message = new JSONObject();
            try {
                message.put("responseId", mCallbackId);
                message.put("responseData", toJsonValue(data));
            } catch (JSONException e) {
                LogUtil.info(TAG, "callback() " + e);
                return;
            }
            sendToPage(message);
        }
    }

    /**
     * What the page's script calls; WebView calls it on a background thread.
     */
    private class JsInterface {
        @JavascriptInterface
        public void onMessage(final String json) {
            mUiHandler.post(new Runnable() {
                @Override
                public void run() {
                    dispatchMessage(json);
                }
            });
        }
    }
}
