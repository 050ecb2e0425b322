/*
 * Turns JS bridge calls from a web page into typed Java callbacks for registered listeners. The
 * constructor registers five handlers under the method names from ISkillStoreClient. Each handler
 * passes the call's data to handleJsMethod, which parses it into a Parcelable entity and gives it
 * to postNotifyMethod. On the main thread that dispatches at once; otherwise it packs the method
 * and value into a Bundle sent through mMainHandler, and handleMsg unpacks it. Both paths meet in
 * switchMethodUpdate, which routes to the matching notifier or, for other names, to the subclass's
 * handleOtherAction. Listener sets are copy-on-write, and release drops dispatches still queued.
 */
package com.tencent.qspeakerclient.ui.skill;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.webkit.WebView;

import com.tencent.qspeakerclient.ui.remind.JsonUtils;
import com.tencent.qspeakerclient.ui.skill.entity.GetNetTypeEntity;
import com.tencent.qspeakerclient.ui.skill.entity.OpenViewEntity;
import com.tencent.qspeakerclient.ui.skill.entity.SetBottomBarEntity;
import com.tencent.qspeakerclient.ui.skill.entity.SetTitleBarEntity;
import com.tencent.qspeakerclient.ui.skill.jsbridge.WVJBWebViewClient;
import com.tencent.qspeakerclient.util.LogUtil;

import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * 技能商店网页协议的客户端的基类，会处理JS协议调用。
 */

public abstract class AbsSkillStoreWebViewClient extends WVJBWebViewClient implements ISkillStoreClient {
    private static final String TAG = "AbsSkillStoreWebViewClient";

    /**
     * Message what code that marks this class's own posts, so release can remove just these from
     * mMainHandler's queue.
     */
    private static final int MAIN_POST_HANDLE = 112399;
    /**
     * Bundle key under which the parsed value travels from a worker thread to handleMsg;
     * MAIN_POST_METHOD below carries the method name the same way.
     */
    private static final String MAIN_POST_VALUE = "main_post_value";
    private static final String MAIN_POST_METHOD = "main_post_method";

    /**
     * 设置头部栏接口转化Handle。
     */
    private WVJBHandler mSetTitleBarHandle = new WVJBHandler() {
        @Override
        public void request(Object data, WVJBResponseCallback callback) {
            LogUtil.log(TAG, "set title bar handle request().");
            // The data is parsed into SetTitleBarEntity; the callback is ignored, so JS gets no
            // reply to this call.
            handleJsMethod(ISkillStoreClient.METHOD_NAME_SET_TITLE_BAR, data, SetTitleBarEntity.class);
        }
    };
    /**
     * 设置底部栏接口转化Handle。
     */
    private WVJBHandler mBottomBarHandle = new WVJBHandler() {
        @Override
        public void request(Object data, WVJBResponseCallback callback) {
            LogUtil.log(TAG, "set bottom bar handle request().");
            handleJsMethod(ISkillStoreClient.METHOD_NAME_SET_BOTTOM_BAR, data, SetBottomBarEntity.class);
        }
    };
    /**
     * 获取网络类型的接口转化Handle.
     */
    private WVJBHandler mGetNetTypeHandle = new WVJBHandler() {
        @Override
        public void request(Object data, WVJBResponseCallback callback) {
            LogUtil.log(TAG, "get net type request().");
            handleJsMethod(ISkillStoreClient.METHOD_NAME_GET_NET_TYPE, data, GetNetTypeEntity.class);
        }
    };
    /**
     * 接口转化Handle（有回调）。
     */
    private WVJBHandler mOpenViewHandle = new WVJBHandler() {
        @Override
        public void request(Object data, WVJBResponseCallback callback) {
            LogUtil.log(TAG, "open view handle request().");
            handleJsMethod(ISkillStoreClient.METHOD_NAME_OPEN_VIEW, data, OpenViewEntity.class);
            // Only this handler answers JS, replying with null right after handleJsMethod returns.
            // Off the main thread that reply comes before the listeners have run, since dispatch
            // is only queued at that point.
            if (callback == null) return;
            callback.callback(null);
        }
    };
    /**
     * 关闭页面处理接口转化Handle。
     */
    private WVJBHandler mCloseViewHandle = new WVJBHandler() {
        @Override
        public void request(Object data, WVJBResponseCallback callback) {
            LogUtil.log(TAG, "close view handle request().");
            // Close carries no payload: null data skips parsing, so the value stays null. Off the
            // main thread only the method name goes into the Bundle, and notifyCloseView needs no
            // value.
            handleJsMethod(ISkillStoreClient.METHOD_NAME_CLOSE_VIEW, null, null);
        }
    };

    /**
     * 设置JS通用行为监听器的集合。
     */
    private Set<OnJsGeneralActionListener> mOnJsActionListenerSet;
    /**
     * 设置JS业务行为监听器的集合。
     */
    private Set<OnJsBusinessActionListener> mOnJsBusinessActionListenerSet;

    /**
     * 创建一个基类的实例。
     *
     * @param webView 传进来的WebView控件。
     */
    public AbsSkillStoreWebViewClient(WebView webView) {
        // Same setup as the two-argument form, passing no default handler.
        this(webView, null);
    }

    /**
     * 创建一个基类的实例。
     *
     * @param webView           传进来的WebView控件。
     * @param responseCallback  传进来的WebView中的JS注册响应。
     */
    public AbsSkillStoreWebViewClient(WebView webView, WVJBHandler responseCallback) {
        // Field initializers, including the five handlers and mMainHandler, run right after super
        // returns, so they are already set when registerHandler is called below.
        super(webView, responseCallback);
        enableLogging();
        // Copy-on-write sets let a listener add or remove itself inside a callback without
        // breaking the loop over the set. A listener added twice is kept only once.
        mOnJsActionListenerSet = new CopyOnWriteArraySet<>();
        mOnJsBusinessActionListenerSet = new CopyOnWriteArraySet<>();

        // ----------- JS桥接处理方法注册开始 ! -----------
        // 注册系统方法JS处理：页面的头部title管理。
        registerHandler(ISkillStoreClient.METHOD_NAME_SET_TITLE_BAR, mSetTitleBarHandle);
        // 注册系统方法JS处理：页面的底部导航条管理。
        registerHandler(ISkillStoreClient.METHOD_NAME_SET_BOTTOM_BAR, mBottomBarHandle);
        // 注册系统方法JS处理：获取当前网络状态。
        registerHandler(ISkillStoreClient.METHOD_NAME_GET_NET_TYPE, mGetNetTypeHandle);
        // 注册系统方法JS处理：请求打开二级界面
        registerHandler(ISkillStoreClient.METHOD_NAME_OPEN_VIEW, mOpenViewHandle);
        // 注册系统方法JS处理：关闭页面。
        registerHandler(ISkillStoreClient.METHOD_NAME_CLOSE_VIEW, mCloseViewHandle);
        // ----------- JS桥接处理方法注册結束 ! -----------
    }

    /**
     * Returns null for an empty or null json string or a null target class, before any parsing;
     * otherwise whatever JsonUtils returns is passed on unchanged. The typed notifiers treat a
     * null result as no value and call no listener.
     */
    @Override
    public <T> T convertHandlesBusinessForEntity(String json, Class<T> clazz) {
        if (TextUtils.isEmpty(json)) {
            LogUtil.log(TAG, "convertHandlesBusinessForEntity() TextUtils.isEmpty(json).");
            return null;
        } else if (clazz == null) {
            LogUtil.log(TAG, "convertHandlesBusinessForEntity() clazz == null.");
            return null;
        }
        LogUtil.log(TAG, "convertHandlesBusinessForEntity() json > " + json);
        return JsonUtils.getConvertJsonToBean(json, clazz);
    }

    @Override
    public void release() {
        // Only dispatches still queued on the main thread are removed. A dispatch already running
        // or finished is unaffected, and every listener stays registered.
        if (mMainHandler == null) return;
        mMainHandler.removeMessages(MAIN_POST_HANDLE);
    }

    @Override
    public void addOnJsGeneralActionListener(OnJsGeneralActionListener listener) {
        addListener(mOnJsActionListenerSet, listener);
    }

    @Override
    public void removeOnJsGeneralActionListener(OnJsGeneralActionListener listener) {
        removeListener(mOnJsActionListenerSet, listener);
    }

    @Override
    public void addOnJsBusinessActionListener(OnJsBusinessActionListener listener) {
        addListener(mOnJsBusinessActionListenerSet, listener);
    }

    @Override
    public void removeOnJsBusinessActionListener(OnJsBusinessActionListener listener) {
        removeListener(mOnJsBusinessActionListenerSet, listener);
    }

    /**
     * Passes the method, the raw data string and the JS response callback unchanged to each
     * business listener in turn, so all of them receive the same callback object.
     */
    protected void notifyOnJsBusinessAction(String method,
                                            String data,
                                            WVJBResponseCallback callback) {
        if (mOnJsBusinessActionListenerSet == null) {
            LogUtil.log(TAG, "notifyOnJsBusinessAction() mOnJsBusinessActionListenerSet == null.");
            return;
        }

        Iterator<OnJsBusinessActionListener> iterator = mOnJsBusinessActionListenerSet.iterator();
        while (iterator.hasNext()) {
            OnJsBusinessActionListener listener = iterator.next();
            listener.onJsBusinessCallback(method, data, callback);
        }
    }

    /**
     * A null set or null listener is logged and ignored. Otherwise Set.add keeps one copy, so
     * adding the same listener twice has no extra effect.
     */
    protected <T> void addListener(Set<T> listenerSet, T listener) {
        if (listenerSet == null) {
            LogUtil.log(TAG, "addListener() listenerSet == null.");
            return;
        } else if (listener == null) {
            LogUtil.log(TAG, "addListener() listener == null.");
            return;
        }
        listenerSet.add(listener);
    }

    /**
     * Null inputs are logged and ignored, and removing a listener that is not in the set changes
     * nothing.
     */
    protected <T> void removeListener(Set<T> listenerSet, T listener) {
        if (listenerSet == null) {
            LogUtil.log(TAG, "removeListener() listenerSet == null.");
            return;
        } else if (listener == null) {
            LogUtil.log(TAG, "removeListener() listener == null.");
            return;
        }
        listenerSet.remove(listener);
    }

    /**
     * The Parcelable bound lets the parsed entity travel in a Bundle when dispatch has to cross to
     * the main thread. With null data or a null parse result the value stays null; the typed
     * notifiers then skip their listeners, while closeView ignores the value.
     */
    protected <T extends Parcelable> void handleJsMethod(String method,
                                                         Object data,
                                                         Class<T> clazz) {
        T value = null;
        if (data == null) {
            LogUtil.log(TAG, "handleJsMethod() data == null.");
        } else {
            value = convertHandlesBusinessForEntity(data.toString(), clazz);
        }
        postNotifyMethod(method, value);
    }

    /**
     * Overload for calls without an entity class: the value is the data's text, or the empty
     * string when data is null. A String value also survives the Bundle path and reaches
     * switchMethodUpdate non-null.
     */
    protected void handleJsMethod(String method, Object data) {
        String value = "";
        if (data == null) {
            LogUtil.log(TAG, "handleJsMethod() data == null.");
        } else {
            value = data.toString();
        }
        postNotifyMethod(method, value);
    }

    private <T> void postNotifyMethod(String method, T value) {
        if (mMainHandler == null) {
            LogUtil.log(TAG, "postNotifyMethod() mMainHandler == null.");
            return;
        }

        // Looper.myLooper() returns null on a thread without a looper, which does not equal the
        // main looper, so such calls take the Handler path.
        boolean isMainNow = Looper.myLooper() == Looper.getMainLooper();
        if (isMainNow) {
            // 如果现在就是在Main线程的话，直接调用。
            switchMethodUpdate(method, value);
        } else {
            // 如果现在是在非Main线程的话，通过MainHandler转。
            Bundle bundle = new Bundle();
            // Off the main thread a null value puts nothing here. Only String and
            // Parcelable values survive the Bundle, and any other type is silently dropped.
            if (value instanceof String) {
                bundle.putString(MAIN_POST_VALUE, value.toString());
            } else if (value instanceof Parcelable) {
                bundle.putParcelable(MAIN_POST_VALUE, (Parcelable) value);
            }
            bundle.putString(MAIN_POST_METHOD, method);

            // Setting what to MAIN_POST_HANDLE is what release later matches when it removes
            // pending posts. sendMessage queues the message for the main looper in posting order.
            Message msg = new Message();
            msg.what = MAIN_POST_HANDLE;
            msg.setData(bundle);
            mMainHandler.sendMessage(msg);
        }
    }

    /**
     * Routes by exact name match. TextUtils.equals accepts a null method, which matches none of
     * the five names and falls to handleOtherAction. Example: "openView" with an OpenViewEntity
     * goes to notifyOpenView, while "foo" with the value "{}" becomes handleOtherAction("foo",
     * "{}").
     */
    private <T> void switchMethodUpdate(String method, T value) {
        LogUtil.log(TAG, "switchMethodUpdate() method => " + method);
        if (TextUtils.equals(method, ISkillStoreClient.METHOD_NAME_SET_TITLE_BAR)) {
            updateSetTitleBar(value);
        } else if (TextUtils.equals(method, ISkillStoreClient.METHOD_NAME_SET_BOTTOM_BAR)) {
            updateSetBottomBar(value);
        } else if (TextUtils.equals(method, ISkillStoreClient.METHOD_NAME_GET_NET_TYPE)) {
            notifyGetNetType(value);
        } else if (TextUtils.equals(method, ISkillStoreClient.METHOD_NAME_OPEN_VIEW)) {
            notifyOpenView(value);
        } else if (TextUtils.equals(method, ISkillStoreClient.METHOD_NAME_CLOSE_VIEW)) {
            notifyCloseView();
        } else {
            handleOtherAction(method, value.toString());
        }
    }

    /**
     * 通知关闭页面。
     */
    private void notifyCloseView() {
        // When it is reached through postNotifyMethod or mMainHandler, this runs on the main
        // thread, so listeners may touch UI here.
        if (mOnJsActionListenerSet == null) {
            LogUtil.log(TAG, "notifyCloseView() mOnJsActionListenerSet == null.");
            return;
        }
        Iterator<OnJsGeneralActionListener> iterator = mOnJsActionListenerSet.iterator();
        while (iterator.hasNext()) {
            OnJsGeneralActionListener listener = iterator.next();
            listener.onCloseView();
        }
    }

    /**
     * 通知打开二级页面。
     */
    private <T> void notifyOpenView(T param) {
        // Both checks guard the cast below. A null or wrongly typed value, such as a String sent
        // under openView, is logged and no listener is called.
        if (param == null) {
            LogUtil.log(TAG, "notifyOpenView() param == null.");
            return;
        } else if (!(param instanceof OpenViewEntity)) {
            LogUtil.log(TAG, "notifyOpenView() !(param instanceof OpenViewEntity).");
            return;
        }

        if (mOnJsActionListenerSet == null) {
            LogUtil.log(TAG, "notifyOpenView() mOnJsActionListenerSet == null.");
            return;
        }
        Iterator<OnJsGeneralActionListener> iterator = mOnJsActionListenerSet.iterator();
        while (iterator.hasNext()) {
            OnJsGeneralActionListener listener = iterator.next();
            listener.onOpenView((OpenViewEntity) param);
        }
    }

    /**
     * 通知获取网络状态。
     */
    private <T> void notifyGetNetType(T param) {
        // A failed parse or a value of another type stops here, before the cast to
        // GetNetTypeEntity.
        if (param == null) {
            LogUtil.log(TAG, "notifyGetNetType() param == null.");
            return;
        } else if (!(param instanceof GetNetTypeEntity)) {
            LogUtil.log(TAG, "notifyGetNetType() !(param instanceof GetNetTypeEntity).");
            return;
        }

        if (mOnJsActionListenerSet == null) {
            LogUtil.log(TAG, "notifyGetNetType() mOnJsActionListenerSet == null.");
            return;
        }
        Iterator<OnJsGeneralActionListener> iterator = mOnJsActionListenerSet.iterator();
        while (iterator.hasNext()) {
            OnJsGeneralActionListener listener = iterator.next();
            listener.onGetNetType((GetNetTypeEntity) param);
        }
    }

    /**
     * 通知更新底部栏。
     */
    private <T> void updateSetBottomBar(T param) {
        // The same guard as the other notifiers: only a real SetBottomBarEntity reaches the
        // listeners.
        if (param == null) {
            LogUtil.log(TAG, "updateSetBottomBar() param == null.");
            return;
        } else if (!(param instanceof SetBottomBarEntity)) {
            LogUtil.log(TAG, "updateSetBottomBar() !(param instanceof SetBottomBarEntity).");
            return;
        }

        if (mOnJsActionListenerSet == null) {
            LogUtil.log(TAG, "updateSetBottomBar() mOnJsActionListenerSet == null.");
            return;
        }
        Iterator<OnJsGeneralActionListener> iterator = mOnJsActionListenerSet.iterator();
        while (iterator.hasNext()) {
            OnJsGeneralActionListener listener = iterator.next();
            listener.onSetBottomBar((SetBottomBarEntity) param);
        }
    }

    /**
     * 通知更新顶部栏。
     */
    private <T> void updateSetTitleBar(T param) {
        // A null or non-SetTitleBarEntity value ends the call here, so no listener sees a partial
        // update.
        if (param == null) {
            LogUtil.log(TAG, "updateSetTitleBar() param == null.");
            return;
        } else if (!(param instanceof SetTitleBarEntity)) {
            LogUtil.log(TAG, "updateSetTitleBar() !(param instanceof SetTitleBarEntity).");
            return;
        }

        if (mOnJsActionListenerSet == null) {
            LogUtil.log(TAG, "updateSetTitleBar() mOnJsActionListenerSet == null.");
            return;
        }
        Iterator<OnJsGeneralActionListener> iterator = mOnJsActionListenerSet.iterator();
        while (iterator.hasNext()) {
            OnJsGeneralActionListener listener = iterator.next();
            listener.onSetTitleBar((SetTitleBarEntity) param);
        }
    }

    /**
     * 处理JS在非Main线程时转到Main线程中的事件。
     *
     * @param msg 转到Main线程的消息。
     */
    final void handleMsg(Message msg) {
        // Mirrors the packing in postNotifyMethod: method and value are read back under the same
        // keys. bundle.get returns the String or Parcelable that was stored, or null when nothing
        // was stored, which is the closeView case.
        if (msg == null) {
            LogUtil.log(TAG, "handleMsg() msg == null.");
            return;
        }
        Bundle bundle = msg.getData();
        if (bundle == null) {
            LogUtil.log(TAG, "handleMsg() bundle == null.");
            return;
        }
        String method = bundle.getString(MAIN_POST_METHOD);
        Object value = bundle.get(MAIN_POST_VALUE);
        switchMethodUpdate(method, value);
    }

    /**
     * 除去通用处理之外的JS消息处理。
     * <p>
     * 需要子类去实现这个业务的方法。
     * <p>
     * EG：比如某些特殊交互需要特别处理的时候，实现这个方法即可。
     *
     * @param method 方法名。
     * @param data   相关数据的Json转化为字符串。
     */
    protected abstract void handleOtherAction(String method, String data);

    /**
     * Bound to the main looper, so handleMessage runs on the UI thread whichever thread sent the
     * message. Every message it receives goes to handleMsg without checking its what code.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            handleMsg(msg);
        }
    };

}
