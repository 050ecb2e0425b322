/*
 * Connects a fixed set of named JavaScript calls to the inherited request path, and remembers the
 * response callback that JavaScript supplied for each method name. Each anonymous handler passes
 * its call to the three-argument handleJsMethod. That method stores the callback in a concurrent
 * map and forwards the name and data to the inherited two-argument handleJsMethod. When
 * handleOtherAction later runs for that name, the stored callback goes to notifyOnJsBusinessAction
 * and is then dropped. isBusinessHandle reports exactly the names registered in the constructor,
 * so both lists must change together.
 */
package com.tencent.qspeakerclient.ui.skill;

import android.text.TextUtils;
import android.webkit.WebView;

import com.tencent.qspeakerclient.ui.skill.jsbridge.WVJBWebViewClient.WVJBHandler;
import com.tencent.qspeakerclient.ui.skill.jsbridge.WVJBWebViewClient.WVJBResponseCallback;
import com.tencent.qspeakerclient.util.LogUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 地址WebView client
 * 
 * 对比于AbsSkillStoreWebViewClient主要是进行拓展业务接口的实现
 */
public class SkillStoreLinkWebViewClient extends AbsSkillStoreWebViewClient {
    private static final String TAG = "SkillStoreLinkWebViewClient";

    /**
     * JS回调WVJBResponseCallback的映射表<Method, Callback>
     */
    private Map<String, WVJBResponseCallback> mResponseCallbackMap = null;

    /**
     * JS向客户端业务请求的call列表
     */
    private static final String METHOD_NAME_SEND_C2C_MSG = "sendC2CMsg";
    private static final String METHOD_NAME_QUERY_OTA_UPDATE = "queryOTAUpdate";
    /**
     * 数据接口
     */
    private static final String METHOD_NAME_SEND_DATA_POINT_MSG = "sendDataPointMsg";
    /**
     * The colon prefix is part of the key and is matched as a whole string, not parsed. Each name
     * is used as the registration key, the callback map key and an isBusinessHandle case.
     */
    private static final String METHOD_NAME_WRITE_WEB_VIEW_DATA = "data:writeWebviewData";
    private static final String METHOD_NAME_READ_WEB_VIEW_DATA = "data:readWebviewData";
    private static final String METHOD_NAME_DELETE_WEB_VIEW_DATA = "data:deleteWebviewData";
    /**
     * Alarm相关接口
     */
    private static final String METHOD_NAME_SET_ALARM_TITLE_BAR_RIGHT = "setAlarmTitleBarRight";
    private static final String METHOD_NAME_GET_ALARM_LIST = "getAlarmList";
    private static final String METHOD_NAME_DELETE_ALARM = "deleteAlarm";
    private static final String METHOD_NAME_UPDATE_ALARM = "updateAlarm";
    /**
     * 设备位置相关接口
     */
    private static final String METHOD_NAME_GET_DEVICE_LOCATION = "getDeviceLocation";
    private static final String METHOD_NAME_SET_DEVICE_LOCATION = "setDeviceLocation";
    /**
     * 获取音乐相关信息
     */
    private static final String METHOD_NAME_GET_CONFIGURATION = "music:getConfiguration";
    private static final String METHOD_NAME_GET_AUTHENTICATION = "music:getAuthentication";
    private static final String METHOD_NAME_SET_COOKIE = "data:setCookie";

    /**
     * Every handler below follows this pattern. It only tags the call with its own method name, so
     * the shared handleJsMethod can file the callback under that name.
     */
    private final WVJBHandler mSendC2CMsgHandle = new WVJBHandler() {
        /**
         * js给客户端发消息
         * @param data js回传回来的参数
         */
        @Override
        public void request(Object data, WVJBResponseCallback callback) {
            handleJsMethod(METHOD_NAME_SEND_C2C_MSG, data, callback);
        }
    };

    private WVJBHandler mQueryOtaUpdateHandle = new WVJBHandler() {
        @Override
        public void request(Object data, WVJBResponseCallback callback) {
            handleJsMethod(METHOD_NAME_QUERY_OTA_UPDATE, data, callback);
        }
    };

    private WVJBHandler mSendDataPointMsgHandle = new WVJBHandler() {
        @Override
        public void request(Object data, WVJBResponseCallback callback) {
            handleJsMethod(METHOD_NAME_SEND_DATA_POINT_MSG, data, callback);
        }
    };

    private WVJBHandler mWriteWebViewDataHandle = new WVJBHandler() {
        @Override
        public void request(Object data, WVJBResponseCallback callback) {
            handleJsMethod(METHOD_NAME_WRITE_WEB_VIEW_DATA, data, callback);
        }
    };

    private WVJBHandler mReadWebViewViewDataHandle = new WVJBHandler() {
        @Override
        public void request(Object data, WVJBResponseCallback callback) {
            handleJsMethod(METHOD_NAME_READ_WEB_VIEW_DATA, data, callback);
        }
    };

    private WVJBHandler mDeleteWebViewDataHandle = new WVJBHandler() {
        @Override
        public void request(Object data, WVJBResponseCallback callback) {
            handleJsMethod(METHOD_NAME_DELETE_WEB_VIEW_DATA, data, callback);
        }
    };

    private WVJBHandler mSetAlarmTitleBarRightHandle = new WVJBHandler() {
        @Override
        public void request(Object data, WVJBResponseCallback callback) {
            handleJsMethod(METHOD_NAME_SET_ALARM_TITLE_BAR_RIGHT, data, callback);
        }
    };
    private WVJBHandler mGetAlarmListHandle = new WVJBHandler() {
        @Override
        public void request(Object data, WVJBResponseCallback callback) {
            handleJsMethod(METHOD_NAME_GET_ALARM_LIST, data, callback);
        }
    };

    private WVJBHandler mDeleteAlarmHandle = new WVJBHandler() {
        @Override
        public void request(Object data, WVJBResponseCallback callback) {
            handleJsMethod(METHOD_NAME_DELETE_ALARM, data, callback);
        }
    };

    private WVJBHandler mUpdateAlarmHandle = new WVJBHandler() {
        @Override
        public void request(Object data, WVJBResponseCallback callback) {
            handleJsMethod(METHOD_NAME_UPDATE_ALARM, data, callback);
        }
    };

    private WVJBHandler mGetDeviceLocationHandle = new WVJBHandler() {
        @Override
        public void request(Object data, WVJBResponseCallback callback) {
            handleJsMethod(METHOD_NAME_GET_DEVICE_LOCATION, data, callback);
        }
    };

    private WVJBHandler mSetDeviceLocationHandle = new WVJBHandler() {
        @Override
        public void request(Object data, WVJBResponseCallback callback) {
            handleJsMethod(METHOD_NAME_SET_DEVICE_LOCATION, data, callback);
        }
    };

    private WVJBHandler mGetConfigurationHandle = new WVJBHandler() {
        @Override
        public void request(Object data, WVJBResponseCallback callback) {
            handleJsMethod(METHOD_NAME_GET_CONFIGURATION, data, callback);
        }
    };

    private WVJBHandler mGetAuthenticationHandle = new WVJBHandler() {
        @Override
        public void request(Object data, WVJBResponseCallback callback) {
            handleJsMethod(METHOD_NAME_GET_AUTHENTICATION, data, callback);
        }
    };

    private WVJBHandler mSetCookieHandle = new WVJBHandler() {
        @Override
        public void request(Object data, WVJBResponseCallback callback) {
            handleJsMethod(METHOD_NAME_SET_COOKIE, data, callback);
        }
    };

    /**
     * Builds the client without an extra handler by passing null to the full constructor.
     */
    public SkillStoreLinkWebViewClient(WebView webView) {
        this(webView, null);
    }

    /**
     * 构造函数
     * 
     * @param webView Client所在的WebView
     * @param handler WebViewClient中接受js的handler
     */
    public SkillStoreLinkWebViewClient(WebView webView, WVJBHandler handler) {
        super(webView, handler);

        // Created after super() returns, so an override reached from the superclass constructor
        // still sees null here and takes the guarded branches.
        mResponseCallbackMap = new ConcurrentHashMap<String, WVJBResponseCallback>();

        /**
         * 注册js call
         */
        registerHandler(METHOD_NAME_SEND_C2C_MSG, mSendC2CMsgHandle);
        // Each name is paired with its own handler, and this set must stay identical to the names
        // accepted by isBusinessHandle.
        registerHandler(METHOD_NAME_QUERY_OTA_UPDATE, mQueryOtaUpdateHandle);
        registerHandler(METHOD_NAME_SEND_DATA_POINT_MSG, mSendDataPointMsgHandle);
        registerHandler(METHOD_NAME_WRITE_WEB_VIEW_DATA, mWriteWebViewDataHandle);
        registerHandler(METHOD_NAME_READ_WEB_VIEW_DATA, mReadWebViewViewDataHandle);
        registerHandler(METHOD_NAME_DELETE_WEB_VIEW_DATA, mDeleteWebViewDataHandle);
        registerHandler(METHOD_NAME_SET_ALARM_TITLE_BAR_RIGHT, mSetAlarmTitleBarRightHandle);
        registerHandler(METHOD_NAME_GET_ALARM_LIST, mGetAlarmListHandle);
        registerHandler(METHOD_NAME_DELETE_ALARM, mDeleteAlarmHandle);
        registerHandler(METHOD_NAME_UPDATE_ALARM, mUpdateAlarmHandle);
        registerHandler(METHOD_NAME_GET_DEVICE_LOCATION, mGetDeviceLocationHandle);
        registerHandler(METHOD_NAME_SET_DEVICE_LOCATION, mSetDeviceLocationHandle);
        registerHandler(METHOD_NAME_GET_CONFIGURATION, mGetConfigurationHandle);
        registerHandler(METHOD_NAME_GET_AUTHENTICATION, mGetAuthenticationHandle);
        registerHandler(METHOD_NAME_SET_COOKIE, mSetCookieHandle);
    }

    @Override
    protected void handleOtherAction(String action, String data) {
        // Hands over the callback saved by the latest JS call for this action, or null if none is
        // stored, then removes it so each callback is given out at most once. For example, after
        // JS calls getAlarmList with callback A, the map holds {getAlarmList: A}. This passes A
        // along and leaves the map empty, and a repeat without a new JS call passes null.
        this.notifyOnJsBusinessAction(action, data, getWVJBResponseCallback(action));
        removeWVJBResponseCallback(action);
    }

    @Override
    public boolean isBusinessHandle(String action) {

        // TextUtils.equals is null-safe, so a null action yields false instead of throwing. The
        // names listed are exactly the fifteen registered in the constructor.
        return (TextUtils.equals(action, METHOD_NAME_SEND_C2C_MSG)
            || TextUtils.equals(action, METHOD_NAME_QUERY_OTA_UPDATE)
            || TextUtils.equals(action, METHOD_NAME_SEND_DATA_POINT_MSG)
            || TextUtils.equals(action, METHOD_NAME_WRITE_WEB_VIEW_DATA)
            || TextUtils.equals(action, METHOD_NAME_READ_WEB_VIEW_DATA)
            || TextUtils.equals(action, METHOD_NAME_DELETE_WEB_VIEW_DATA)
            || TextUtils.equals(action, METHOD_NAME_SET_ALARM_TITLE_BAR_RIGHT)
            || TextUtils.equals(action, METHOD_NAME_GET_ALARM_LIST)
            || TextUtils.equals(action, METHOD_NAME_DELETE_ALARM)
            || TextUtils.equals(action, METHOD_NAME_UPDATE_ALARM)
            || TextUtils.equals(action, METHOD_NAME_GET_DEVICE_LOCATION)
            || TextUtils.equals(action, METHOD_NAME_SET_DEVICE_LOCATION)
            || TextUtils.equals(action, METHOD_NAME_GET_CONFIGURATION)
            || TextUtils.equals(action, METHOD_NAME_GET_AUTHENTICATION) || TextUtils.equals(action, METHOD_NAME_SET_COOKIE));
    }

    /**
     * 保存WVJBResponseCallback回调
     */
    private void putWVJBResponseCallback(String action, WVJBResponseCallback callback) {
        // Guards calls made before the constructor creates the map; in that case the callback is
        // dropped and only a log line is written.
        if (mResponseCallbackMap == null) {
            LogUtil.log(TAG, "putWVJBResponseCallback() mResponseCallbackMap == null.");
            return;
        }
        // Replaces any callback already stored for this action. A null action or null callback
        // would make ConcurrentHashMap throw NullPointerException.
        mResponseCallbackMap.put(action, callback);
    }

    /**
     * 获取WVJBResponseCallback回调
     */
    private WVJBResponseCallback getWVJBResponseCallback(String action) {
        // Null is returned both when the map does not exist yet and when no callback is stored for
        // the action.
        WVJBResponseCallback callback = null;

        if (mResponseCallbackMap == null) {
            LogUtil.log(TAG, "getWVJBResponseCallback() mResponseCallbackMap == null.");
        } else {
            callback = mResponseCallbackMap.get(action);
        }
        return callback;
    }

    /**
     * 删除指定的action的回调
     */
    private void removeWVJBResponseCallback(String action) {
        if (mResponseCallbackMap == null) {
            LogUtil.log(TAG, "removeWVJBResponseCallback() mResponseCallbackMap == null.");
            return;
        }
        // Removing an action that has no stored callback changes nothing.
        mResponseCallbackMap.remove(action);
    }

    /**
     * 处理JS call
     */
    private void handleJsMethod(String action, Object data, WVJBResponseCallback callback) {
        LogUtil.log(TAG, "handleJsMethod() methodName > " + action + ", data > " + data);
        // Drops the previous call's callback before storing this one, so only the newest call for
        // a method can be answered.
        removeWVJBResponseCallback(action);
        // Stored before forwarding, so the callback is already in the map if the forwarded request
        // leads to handleOtherAction for this action.
        putWVJBResponseCallback(action, callback);
        // Resolves to the inherited two-argument overload, which carries the name and data on but
        // takes no callback.
        handleJsMethod(action, data);
    }
}
