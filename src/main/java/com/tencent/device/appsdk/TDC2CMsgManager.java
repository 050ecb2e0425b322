/*
 * Sends C2C messages through the native engine and routes incoming S2C and C2C messages, and send
 * results, to registered listeners. sendC2CMsg keeps each send listener under the cookie the
 * engine returns, and onSendC2CMsgResult later looks up that cookie, drops the entry and posts the
 * listener call through ListenerHelper. Receive listeners build up in copy-on-write lists, and
 * each incoming message is posted once to every non-null listener. All of this state is static, so
 * every caller shares it.
 */
package com.tencent.device.appsdk;

import android.support.v4.util.LongSparseArray;
import android.util.Log;

import com.tencent.device.JNICallCenter.TencentIMEngine;
import com.tencent.device.appsdk.utils.ListenerHelper;
import com.tencent.device.info.TXAIC2CMsg;

import java.util.concurrent.CopyOnWriteArrayList;

public class TDC2CMsgManager {

    private static final String TAG = TDC2CMsgManager.class.getSimpleName();
    /**
     * Keyed by send cookie; an entry exists from a send with a positive cookie until its result
     * arrives.
     */
    private static final LongSparseArray<OnSendC2CMsgListener> mSendC2CMsgListeners = new LongSparseArray<TDC2CMsgManager.OnSendC2CMsgListener>();
    /**
     * Copy-on-write, so the dispatch loops iterate over a snapshot even while new listeners are
     * being added.
     */
    private static CopyOnWriteArrayList<OnReceiveC2CMsgListener> mOnReceiveC2CMsgArrayList = new CopyOnWriteArrayList<>();
    private static CopyOnWriteArrayList<OnReceiveS2CMsgListener> mOnReceiveS2CMsgArrayList = new CopyOnWriteArrayList<>();

    /**
     * 发送C2C消息回调接口
     */
    public interface OnSendC2CMsgListener {
        void onResult(long to, int errCode);
    }

    /**
     * 手机接收服务器发来的S2C消息回调接口函数
     */
    public interface OnReceiveS2CMsgListener {
        void onReceiveS2CMsg(TXAIC2CMsg msg);
    }

    /**
     * 手机接收服务器发来的C2C消息回调接口函数
     */
    public interface OnReceiveC2CMsgListener {
        void onReceiveC2CMsg(long from, TXAIC2CMsg msg);
    }

    /**
     * A positive cookie means the send was queued and its listener waits for onSendC2CMsgResult;
     * otherwise, for example with cookie 0, the listener gets onResult(to, -1) right away on the
     * caller's thread. A null listener is never stored.
     */
    public static void sendC2CMsg(long to, TXAIC2CMsg msg, OnSendC2CMsgListener listener) {
        long cookie = TencentIMEngine.sendC2CMsg(to, msg);
        if (listener != null) {
            if(cookie > 0) {
                mSendC2CMsgListeners.put(cookie, listener);
            } else {
                listener.onResult(to, -1);
            }
        }
    }

    /**
     * Adds to the list rather than replacing an earlier listener, so a listener added twice
     * receives each message twice.
     */
    public static void setOnReceiveS2CMsgListener(OnReceiveS2CMsgListener listener) {
        mOnReceiveS2CMsgArrayList.add(listener);
    }

    public static void setOnReceiveC2CMsgListener(OnReceiveC2CMsgListener listener) {
        mOnReceiveC2CMsgArrayList.add(listener);
    }

    /**
     * Wraps each listener call in its own Runnable and passes it to ListenerHelper.post instead of
     * calling the listener here.
     */
    public static void onReceiveS2CMsg(final TXAIC2CMsg msg) {
        Log.d(TAG, "onReceiveS2CMsg");
        for (final OnReceiveS2CMsgListener listener : mOnReceiveS2CMsgArrayList) {
            if (listener != null) {
                ListenerHelper.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onReceiveS2CMsg(msg);
                    }
                });
            }
        }
    }

    public static void onReceiveC2CMsg(final long from, final TXAIC2CMsg msg) {
        Log.d(TAG, "onReceiveC2CMsg from: " + from);
        for (final OnReceiveC2CMsgListener listener : mOnReceiveC2CMsgArrayList) {
            if (listener != null) {
                ListenerHelper.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onReceiveC2CMsg(from, msg);
                    }
                });
            }
        }
    }

    /**
     * For an unknown cookie, get returns null and nothing is posted; to and errCode reach the
     * listener unchanged.
     */
    public static void onSendC2CMsgResult(long cookie, final long to, final int errCode) {
        Log.d(TAG, "onSendC2CMsgResult cookie: " + cookie + " to: " + to + " errCode" + errCode);
        // The entry is removed here, so a second result for the same cookie finds no listener.
        final OnSendC2CMsgListener listener = mSendC2CMsgListeners.get(cookie);
        mSendC2CMsgListeners.remove(cookie);
        if (listener != null) {
            ListenerHelper.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    listener.onResult(to, errCode);
                }
            });
        }
    }
}
