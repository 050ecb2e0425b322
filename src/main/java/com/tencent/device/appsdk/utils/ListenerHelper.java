/*
 * Collects the app's callbacks and listeners and routes incoming results and events back to them.
 * Listeners are stored in three ways. Single-slot fields hold one callback per kind. ArrayLists
 * hold broadcast listeners. Cookie-keyed ConcurrentHashMaps hold per-request callbacks, which the
 * registration methods fill before the matching result arrives. Most result methods wrap their
 * arguments and this helper in a Runnable and hand it to post. post queues it on a Handler bound
 * to the main looper, so init must run first. A few methods instead call listeners at once on the
 * caller's thread.
 */
package com.tencent.device.appsdk.utils;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.tencent.device.JNICallCenter.AIAudioEngine;
import com.tencent.device.JNICallCenter.DataPoint;
import com.tencent.device.appsdk.AIFeedInfo;
import com.tencent.device.appsdk.DeviceInfo;
import com.tencent.device.appsdk.FileDownloadInfo;
import com.tencent.device.appsdk.StructMsg;
import com.tencent.device.appsdk.TDAIAudio;
import com.tencent.device.appsdk.TDAppsdk;
import com.tencent.device.info.TXAIAudioDeviceUserInfo;
import com.tencent.device.info.TXAIAudioPlayInfo;
import com.tencent.device.info.TXAIExtendInfo;
import com.tencent.device.info.TXAINewAudioPlayState;
import com.tencent.device.info.TXMusicConfInfo;
import com.tencent.device.info.TXNewAIAudioAlarmInfo;
import com.tencent.device.info.TXNewAIAudioFriendInfo;
import com.tencent.mobileqq.utils.QLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One shared instance from getInstance holds all registrations. The cookie maps are
 * ConcurrentHashMaps, so registration and lookup may happen on different threads. The listener
 * lists are plain ArrayLists.
 */
public class ListenerHelper {
    /**
     * Log tag used by every Log and QLog call in this class; it is static but not final, so it can
     * be reassigned.
     */
    static String TAG = "ListenerHelper";
    /**
     * Set on the first getInstance call and returned by every later call.
     */
    private static ListenerHelper mInstance = null;
    /**
     * Null until init runs and null again after unInit; post drops every runnable while it is
     * null.
     */
    private Handler uiHandler = null;

    /**
     * Single remark callback: onSetRemarkCallback replaces it and onSetRemarkResult reads it, so
     * only the latest registration is ever called.
     */
    private TDAppsdk.ISetRemarkCallback mSetRemarkCallBack;

    /**
     * Single-slot login callback; null until setLoginCallback runs, and each later call replaces
     * the previous one.
     */
    TDAppsdk.ILoginCallback loginCallback = null;
    public void setLoginCallback(TDAppsdk.ILoginCallback callback){
        loginCallback = callback;
    }
    public void setOnlineStatusCallback(TDAppsdk.IOnlineStatusCallback callback){
        onlineStatusCallback = callback;
    }
    TDAppsdk.IOnlineStatusCallback onlineStatusCallback = null;
    /**
     * One-shot IM user-sig callbacks keyed by int cookie; a ConcurrentHashMap, so a null key or
     * value would be rejected with NullPointerException.
     */
    ConcurrentHashMap<Integer, TDAppsdk.IOnGetImUserSigCallback> onGetImUserSigCallback = new ConcurrentHashMap<Integer, TDAppsdk.IOnGetImUserSigCallback>();
    /**
     * A cookie already present is only logged, then replaced by the new callback. For example,
     * registering cookie 7 twice logs an error and keeps the second callback. A cookie of 0 or a
     * null callback is skipped without any log.
     */
    public void addGetImUserCallback(int cookie, TDAppsdk.IOnGetImUserSigCallback callback){
        if(onGetImUserSigCallback.get(cookie) != null){
            Log.e(TAG, "addSendAIVocCmdCallback has already a cookie: " + cookie);
        }

        if(cookie != 0 && callback != null){
            onGetImUserSigCallback.put(cookie, callback);
        }
    }
    /**
     * Single slot; a later call replaces the earlier kick-out callback.
     */
    public void setKickOutCallback(TDAppsdk.IKickOutCallback callback){
        kickOutCallback = callback;
    }

    TDAppsdk.IKickOutCallback kickOutCallback = null;
    /**
     * Both overloads store into the shared callbacks map with no cookie check. A null callback
     * makes ConcurrentHashMap.put throw NullPointerException. Cookie 0 is stored like any other.
     */
    public void setOnBindLoginInfoCallback(int cookie, TDAppsdk.ISetAccountInfoCallback callback) {
        callbacks.put(cookie, callback);
    }

    /**
     * Shares the key space of callbacks with every other cookie-keyed setter writing there, so
     * reusing a cookie across request kinds overwrites the earlier entry.
     */
    public void setOnBindLoginInfoCallback(int cookie, TDAppsdk.IGetBindLoginInfoCallback callback) {
        callbacks.put(cookie, callback);
    }

    /**
     * Single-slot skill-discovery callback, replaced by each call to the setter below.
     */
    TDAppsdk.IDiscoverSkillCallback discoverSkillCallback = null;
    public void setDiscoverSkillCallback(TDAppsdk.IDiscoverSkillCallback callback){
        discoverSkillCallback = callback;
    }

    /**
     * Unlike the neighbouring setters, this one skips cookie 0; a null callback with a nonzero
     * cookie still reaches put and throws.
     */
    public void setGetDeviceShareTokenCallback(int cookie, TDAppsdk.IGetDeviceShareTokenCallback callback){
        if(cookie != 0){
            callbacks.put(cookie, callback);
        }
    }

    /**
     * Each of these two setters keeps only the latest callback; the fields they write are declared
     * next to OnAuthRequestResult and OnAuthConfirmResult.
     */
    public void setAuthRequestResultCallback(TDAppsdk.IAuthRequestResultCallback callback){
        authRequestResultCallback = callback;
    }
    public void setAuthConfirmResultCallback(TDAppsdk.IAuthConfirmResultCallback callback){
        authConfirmResultCallback = callback;
    }

    /**
     * This and the following cookie setters all put into callbacks without filtering, so cookie 0
     * is stored and a null callback throws.
     */
    public void setGetAvSDKSigInfoResultCallback(int cookie, TDAppsdk.IGetAvSDKSigInfoResultCallback callback){
        callbacks.put(cookie, callback);
    }

    public void setGetDeviceLocationCallback(int cookie, TDAppsdk.IGetDeviceLocationCallback callback){
        callbacks.put(cookie, callback);
    }

    public void setSetDeviceLocationCallback(int cookie, TDAppsdk.ISetDeviceLocationCallback callback){
        callbacks.put(cookie, callback);
    }

    public void setQueryAppCurEnvTypeCallback(int cookie, TDAppsdk.IQueryAppCurEnvTypeCallback callback){
        callbacks.put(cookie, callback);
    }

    public void setSetAppEnvCallback(int cookie, TDAppsdk.ISetAppEnvCallback callback){
        callbacks.put(cookie, callback);
    }

    public void setCommonRequestCallback(int cookie, TDAppsdk.ICommonRequestCallback callback){
        callbacks.put(cookie, callback);
    }

    /**
     * Single slot for unbind results; replaced by each setUnBindCallback call.
     */
    TDAppsdk.IUnBindCallback unBindCallback = null;
    public void setUnBindCallback(TDAppsdk.IUnBindCallback callback){
        this.unBindCallback = callback;
    }

    /**
     * Single slot for multi-account device results.
     */
    TDAppsdk.IMultiAccountDeviceCallback mMutliAccountDeviceCallback = null;
    public void setMultiAccountCallback(TDAppsdk.IMultiAccountDeviceCallback callback){
        this.mMutliAccountDeviceCallback = callback;
    }

    /**
     * Broadcast list. add does not check for duplicates, so a listener added twice is kept twice;
     * remove drops only its first occurrence.
     */
    List<TDAppsdk.IReLoginOpenSdkListener>  mReLoginOpenSDKList = new ArrayList<TDAppsdk.IReLoginOpenSdkListener>();
    public void addListener(TDAppsdk.IReLoginOpenSdkListener reLoginListener){
        mReLoginOpenSDKList.add(reLoginListener);
    }
    public void removeListener(TDAppsdk.IReLoginOpenSdkListener reLoginListener){
        mReLoginOpenSDKList.remove(reLoginListener);
    }

    /**
     * Token-renewal listeners, called directly by onGetValidTokenForRenewA2 on the caller's thread
     * rather than posted.
     */
    private List<TDAppsdk.IGetValidTokenForRenewA2Listener> mGetValidTokenForRenewA2List = new ArrayList<>();
    public void addListener(TDAppsdk.IGetValidTokenForRenewA2Listener validRenewTokenListener) {
        mGetValidTokenForRenewA2List.add(validRenewTokenListener);
    }

    public void removeListener(TDAppsdk.IGetValidTokenForRenewA2Listener validRenewTokenListener) {
        mGetValidTokenForRenewA2List.remove(validRenewTokenListener);
    }

    /**
     * Fetch-user-info listeners; onFetchUserInfos posts only while this list is non-empty.
     */
    List<TDAIAudio.IOnFetchUserInfosCallback>  mFetchUserInfosCallbackList= new ArrayList<>();
    public void addListener(TDAIAudio.IOnFetchUserInfosCallback callback){
        mFetchUserInfosCallbackList.add(callback);
    }
    public void removeListener(TDAIAudio.IOnFetchUserInfosCallback callback){
        mFetchUserInfosCallbackList.remove(callback);
    }

    /**
     * Admin-unbind listeners; onAdminUnBind posts only while this list is non-empty.
     */
    List<TDAppsdk.IAdminUnBindListener>  mAdminUnBindCallbackList = new ArrayList<>();
    public void addListener(TDAppsdk.IAdminUnBindListener adminUnBindListener){
        mAdminUnBindCallbackList.add(adminUnBindListener);
    }
    public void removeListener(TDAppsdk.IAdminUnBindListener adminUnBindListener){
        mAdminUnBindCallbackList.remove(adminUnBindListener);
    }

    /**
     * Broadcast lists for the event kinds below. Each one has an addListener or removeListener
     * overload, picked at compile time by the listener's declared type.
     */
    List<TDAppsdk.IDeviceListListener> mDeviceListListenerList = new ArrayList<>();
    List<TDAppsdk.ITextMsgListener> mTextMsgListenerList = new ArrayList<>();
    List<TDAppsdk.IAudioMsgListener> mAudioMsgListenerList = new ArrayList<>();
    List<TDAIAudio.IAIFeedMsgListener> mFeedMsgListenerList = new ArrayList<>();
    List<TDAppsdk.IDataPointListener> mDataPointListenerList = new ArrayList<>();
    List<TDAppsdk.IFileTransferListener> mFileTransferListenerList = new ArrayList<>();
    List<TDAIAudio.IPlayStateChangeListener> mPlayStateChangeListener = new ArrayList<>();
    /**
     * These two lists are dispatched directly, not through post, by OnReceiveAIPushExtendBuf and
     * OnReceivePushDeviceQQMsgProxy.
     */
    private List<TDAIAudio.IAIPushExtendBufListener> mIAIPushExtendBufListener = new ArrayList<>();
    private List<TDAIAudio.IReceivePushDeviceQQMsgProxyListener> mReceivePushDeviceQQMsgProxyListener = new ArrayList<>();

    /**
     * Overload resolution is static, so an object implementing several listener interfaces must be
     * added once per interface, cast as needed.
     */
    public void addListener(TDAppsdk.IDeviceListListener listener){
        mDeviceListListenerList.add(listener);
    }
    public void addListener(TDAIAudio.IAIFeedMsgListener listener){
        mFeedMsgListenerList.add(listener);
    }

    public void removeListener(TDAIAudio.IAIFeedMsgListener listener){
        mFeedMsgListenerList.remove(listener);
    }

    public void removeListener(TDAppsdk.IDeviceListListener listener){
        mDeviceListListenerList.remove(listener);
    }

    public void addListener(TDAppsdk.IDataPointListener listener){
        mDataPointListenerList.add(listener);
    }

    public void removeListener(TDAppsdk.IDataPointListener listener){
        mDataPointListenerList.remove(listener);
    }

    public void addListener(TDAppsdk.ITextMsgListener listener){
        mTextMsgListenerList.add(listener);
    }
    public void removeListener(TDAppsdk.ITextMsgListener listener){
        mTextMsgListenerList.remove(listener);
    }
    public void addListener(TDAppsdk.IAudioMsgListener listener){
        mAudioMsgListenerList.add(listener);
    }
    public void removeListener(TDAppsdk.IAudioMsgListener listener){
        mAudioMsgListenerList.remove(listener);
    }
    public void addListener(TDAppsdk.IFileTransferListener listener){
        mFileTransferListenerList.add(listener);
    }
    public void removeListener(TDAppsdk.IFileTransferListener listener){
        mFileTransferListenerList.remove(listener);
    }
    public void addListener(TDAIAudio.IPlayStateChangeListener listener){
        mPlayStateChangeListener.add(listener);
    }
    public void removeListener(TDAIAudio.IPlayStateChangeListener listener){
        mPlayStateChangeListener.remove(listener);
    }
    public void addListener(TDAIAudio.IReceivePushDeviceQQMsgProxyListener listener){
        mReceivePushDeviceQQMsgProxyListener.add(listener);
    }
    public void removeListener(TDAIAudio.IReceivePushDeviceQQMsgProxyListener listener){
        mReceivePushDeviceQQMsgProxyListener.remove(listener);
    }

    public void addListener(TDAIAudio.IAIPushExtendBufListener listener){
        mIAIPushExtendBufListener.add(listener);
    }
    public void removeListener(TDAIAudio.IAIPushExtendBufListener listener){
        mIAIPushExtendBufListener.remove(listener);
    }

    /**
     * Binder-list listeners, checked by onFetchBinderList before it posts anything.
     */
    List<TDAppsdk.IBinderListChangeListener> mBinderListChangeCallbackList = new ArrayList<TDAppsdk.IBinderListChangeListener>();
    public void addListener(TDAppsdk.IBinderListChangeListener binderListChangeListener){
        mBinderListChangeCallbackList.add(binderListChangeListener);
    }
    public void removeListener(TDAppsdk.IBinderListChangeListener binderListChangeListener){
        mBinderListChangeCallbackList.remove(binderListChangeListener);
    }

    // fetch binderlist callback
    public void onFetchBinderList(final long devUin, final int binderCount, final long userUin, final int userType, final long[] userDINs, final int[] userNames){
        // With no listener registered the event is dropped and nothing is logged. Otherwise the
        // error-level log line is written and the delivery is posted.
        if(mBinderListChangeCallbackList.size() > 0){
            QLog.e(TAG, 2, "not find binder list change listener");
            post(new BinderListChangeDelivery(this, devUin, binderCount, userUin, userType, userDINs, userNames));
        }
    }

    // 登录消息回调
    public void onLogin(int result){
        // The result reaches loginCallback later, on the main thread, not before this method
        // returns.
        post(new LoginResultDelivery(this, result));
    }

    // 上下线消息回调
    public void onOnlineStatus(int status, int cause){
        // Status and cause pass unchanged into the delivery posted to the main thread.
        post(new OnlineStatusDelivery(this, status, cause));
    }

    public void onKickOutMsg(String msg){
        // Posted like the other results, so it is lost if init has not run or unInit has cleared
        // the handler.
        post(new KickOutMsgDelivery(this, msg));
    }

    public void onBindLoginInfoResult(final int cookie, final int result, String a2){
        // The cookie pairs this result with the callback stored through setOnBindLoginInfoCallback
        // in the shared callbacks map.
        post(new SetAccountInfoResultDelivery(this, cookie, result, a2));
    }

    public void onGetBindLoginInfoResult(final int cookie, final int result, int uin, int a2Len, String a2, String openId, String nickName, final String a2key){
        // Same cookie pairing as above, for the get-bind-login-info overload; every argument goes
        // into the posted delivery.
        post(new BindLoginInfoDelivery(this, cookie, result, uin, a2Len, a2, openId, nickName, a2key));
    }

    public void onReceiveDiscoverSkillMsg(final String msg){
        // Posted to the main thread for discoverSkillCallback.
        post(new DiscoverSkillMsgDelivery(this, msg));
    }

    // 绑定设备列表更新回调
    public void onDeviceListChange(final DeviceInfo[] devices){
        // The device array passes into the delivery as-is; delivery happens after this method
        // returns.
        post(new DeviceListChangeDelivery(this, devices));
    }

    // NFC 设备列表更新回调
    public void onNFCDeviceListChange(final DeviceInfo[] devices){
        // Separate delivery from onDeviceListChange, although both take the same DeviceInfo array
        // type.
        post(new NfcDeviceListChangeDelivery(this, devices));
    }

    // 解绑完成回调
    public void onUnbind(final long friendUin, final int reason){
        // Logged on the calling thread before posting, so the log entry always comes before the
        // callback runs.
        QLog.e(TAG, 2, "onUnbind din: "+friendUin + ",result: " + reason);
        post(new UnbindResultDelivery(this, friendUin, reason));
    }

    public void onMultiAccountDeviceList(final int result, final int count){
        // Carries result and count to the multi-account callback on the main thread.
        post(new MultiAccountDeviceListDelivery(this, result, count));
    }

    public void onSendDPMsgFileTransferProgress(final long cookie, final long currentSize, final long allSize){
        // Progress, ack and completion for a data-point message all use the long cookie that
        // onSendDPMsg registered.
        post(new DataPointFileProgressDelivery(this, cookie, currentSize, allSize));
    }

    public void onSendDPMsgAck(final long cookie, final long frienduin, final DataPoint[] data){
        post(new DataPointAckDelivery(this, cookie, frienduin, data));
    }

    public void onSendDPMsgComplete(final long cookie, final int result){
        post(new DataPointSendCompleteDelivery(this, cookie, result));
    }

    /**
     * Registers the send callback under its cookie, and also in the ack map when needAck is true.
     * For example, cookie 42 with needAck true stores the same callback in both maps, while
     * needAck false stores it only in mSendDPMsgCallbackList. A cookie of 0 or a null callback
     * registers nothing, though a duplicate cookie is still logged first.
     */
    public void onSendDPMsg(final long cookie,final boolean needAck, final TDAppsdk.IMsgSendCallback callback){
        if(mSendDPMsgCallbackList.get(cookie) != null){
            Log.e(TAG, "a msg already exist in message map, cooke:" + cookie);
        }
        if(callback != null && cookie != 0){
            mSendDPMsgCallbackList.put(cookie, callback);
            if(needAck){
                mAckDPMsgCallbackList.put(cookie, callback);
            }
        }
    }

    public void onEditFriendInfoComplete(final long cookie, final int result, String friendRemark, final long uin){
        // Result half of a pair: onEditFriendInfo below stores the callback under the same long
        // cookie.
        post(new EditFriendInfoResultDelivery(this, cookie, result, friendRemark, uin));
    }
    public void onEditFriendInfo(final long cookie, final TDAppsdk.IEditFriendInfoCallback callback){
        // The duplicate check runs before the 0 and null filter, so it can log even when nothing
        // is then stored.
        if(mEditFriendInfoCallbackList.get(cookie) != null){
            Log.e(TAG, "a msg already exist in message map, cooke:" + cookie);
        }
        if(callback != null && cookie != 0){
            mEditFriendInfoCallbackList.put(cookie, callback);
        }
    }

    public void onGetQQMusicKeyComplete(final long cookie, final int result, String friendRemark, final long uin, String musicKey){
        // Result half for the music-key request registered by onGetQQMusicKey.
        post(new QQMusicKeyDelivery(this, cookie, result, friendRemark, uin, musicKey));
    }

    public void onGetQQMusicKey(final long cookie, final TDAppsdk.IGetQQMusicKeyCallback callback){
        if(mGetQQMusicKeyCallbackList.get(cookie) != null){
            Log.e(TAG, "a msg already exist in message map, cooke:" + cookie);
        }
        if(callback != null && cookie != 0){
            mGetQQMusicKeyCallbackList.put(cookie, callback);
        }
    }

    public void onGetPidMusicConfComplete(final long cookie, final int result, String friendRemark, final TXMusicConfInfo[] data){
        // Note that the delivery receives the data array before result and friendRemark, unlike
        // this method's parameter order.
        post(new PidMusicConfDelivery(this, cookie, data, result, friendRemark));
    }

    public void onUploadLogs(final long cookie, final int result, String friendRemark){
        // This overload carries the result; the overload taking a callback registers it under the
        // same cookie.
        post(new UploadLogsResultDelivery(this, cookie, result, friendRemark));
    }

    public void onUploadLogs(final long cookie, final TDAppsdk.IOnUploadLogsCallback callback){
        // The existing-cookie log fires on a repeat registration, and put then replaces the
        // earlier callback.
        if(mOnUploadLogsList.get(cookie) != null){
            Log.e(TAG, "a msg already exist in mOnUploadLogsList map, cooke:" + cookie);
        }
        if(callback != null && cookie != 0){
            mOnUploadLogsList.put(cookie, callback);
        }
    }

    public void onUploadMiniFile(final long cookie, final int result, String friendRemark){
        // Same pattern as onUploadLogs: the result overload posts, and the callback overload
        // registers.
        post(new UploadMiniFileResultDelivery(this, cookie, result, friendRemark));
    }

    public void onUploadMiniFile(final long cookie, final TDAppsdk.IOnUploadMiniFileCallback callback){
        if(mOnUploadMiniFileList.get(cookie) != null){
            Log.e(TAG, "a msg already exist in mOnUploadLogsList map, cooke:" + cookie);
        }
        if(callback != null && cookie != 0){
            mOnUploadMiniFileList.put(cookie, callback);
        }
    }

    public void onGetPidMusicConf(final long cookie, final TDAppsdk.IGetPidMusicConfCallback callback){
        // Registration for onGetPidMusicConfComplete, keyed by long cookie; 0 and null are
        // skipped.
        if(mGetPidMusicConfCallbackList.get(cookie) != null){
            Log.e(TAG, "a msg already exist in message map, cooke:" + cookie);
        }
        if(callback != null && cookie != 0){
            mGetPidMusicConfCallbackList.put(cookie, callback);
        }
    }

    public void onGetProxyQQListComplete(final long cookie, final int result, String errMsg, int closedQQCount, int all_count, final TXNewAIAudioFriendInfo[] all, final TXNewAIAudioFriendInfo[] closed){
        // Delivery argument order differs from the parameters: both arrays come first, then
        // result, errMsg and the two counts.
        post(new ProxyQQListDelivery(this, cookie, all, closed, result, errMsg, closedQQCount, all_count));
    }

    public void onGetProxyQQList(final long cookie, final TDAppsdk.IGetProxyQQListCallback callback){
        // Registration for onGetProxyQQListComplete.
        if(mGetProxyQQListCallbackList.get(cookie) != null){
            Log.e(TAG, "a msg already exist in message map, cooke:" + cookie);
        }
        if(callback != null && cookie != 0){
            mGetProxyQQListCallbackList.put(cookie, callback);
        }
    }


    public void onSetProxyQQStateComplete(final long cookie, final int result, String msg){
        // Result for the callback stored by onSetProxySwitchState under the same cookie.
        post(new SetProxySwitchResultDelivery(this, cookie, result, msg));
    }

    public void onSetProxySwitchState(final long cookie, final TDAppsdk.ISetProxySwitchStateCallback callback){
        // Duplicate cookies are logged and then overwritten, as in the other registrations.
        if(mSetProxyQQSwitchStateCBList.get(cookie) != null){
            Log.e(TAG, "a msg already exist in message map, cooke:" + cookie);
        }
        if(callback != null && cookie != 0){
            mSetProxyQQSwitchStateCBList.put(cookie, callback);
        }
    }

    public void onGetProxyQQState(final long cookie,final TDAppsdk.IGetProxySwitchStateCallback callback){
        // Registration for onGetProxyQQStateComplete, which looks the cookie up directly rather
        // than through a delivery.
        if(mGetProxyQQSwitchStateCBList.get(cookie) != null){
            Log.e(TAG, "a msg already exist in message map, cooke:" + cookie);
        }
        if(callback != null && cookie != 0){
            mGetProxyQQSwitchStateCBList.put(cookie, callback);
        }
    }

    public void onGetProxyQQStateComplete(final long cookie, final int state, int status, String msg){
        // Unlike its neighbours, this result is not posted. The callback runs at once on the
        // calling thread and its entry is then removed, so a repeat result for the same cookie
        // finds nothing. The callback gets status first and state second, the reverse of this
        // method's parameter order. For example, state 1 and status 0 arrive as
        // onGetProxySwitchResult(0, 1, msg).
        TDAppsdk.IGetProxySwitchStateCallback mIGetProxySwitchStateCallback = mGetProxyQQSwitchStateCBList.get(cookie);
        if(mIGetProxySwitchStateCallback != null){
            mIGetProxySwitchStateCallback.onGetProxySwitchResult(status, state, msg);
            mGetProxyQQSwitchStateCBList.remove(cookie);
        }
    }

    /**
     * Per-request callback maps keyed by the long cookies used by the onXxx(cookie, callback)
     * registration methods above.
     */
    ConcurrentHashMap<Long, TDAppsdk.IGetPidMusicConfCallback> mGetPidMusicConfCallbackList = new ConcurrentHashMap<Long, TDAppsdk.IGetPidMusicConfCallback>();
    ConcurrentHashMap<Long, TDAppsdk.IOnUploadLogsCallback> mOnUploadLogsList = new ConcurrentHashMap<Long, TDAppsdk.IOnUploadLogsCallback>();
    ConcurrentHashMap<Long, TDAppsdk.IOnUploadMiniFileCallback> mOnUploadMiniFileList = new ConcurrentHashMap<Long, TDAppsdk.IOnUploadMiniFileCallback>();
    ConcurrentHashMap<Long, TDAppsdk.IGetQQMusicKeyCallback> mGetQQMusicKeyCallbackList = new ConcurrentHashMap<Long, TDAppsdk.IGetQQMusicKeyCallback>();
    ConcurrentHashMap<Long, TDAppsdk.IGetProxyQQListCallback> mGetProxyQQListCallbackList = new ConcurrentHashMap<Long, TDAppsdk.IGetProxyQQListCallback>();
    ConcurrentHashMap<Long, TDAppsdk.IEditFriendInfoCallback> mEditFriendInfoCallbackList = new ConcurrentHashMap<Long, TDAppsdk.IEditFriendInfoCallback>();
    ConcurrentHashMap<Long, TDAppsdk.ISetProxySwitchStateCallback> mSetProxyQQSwitchStateCBList = new ConcurrentHashMap<Long, TDAppsdk.ISetProxySwitchStateCallback>();
    private ConcurrentHashMap<Long, TDAppsdk.IGetProxySwitchStateCallback> mGetProxyQQSwitchStateCBList = new ConcurrentHashMap<Long, TDAppsdk.IGetProxySwitchStateCallback>();
    ConcurrentHashMap<Long, TDAppsdk.IMsgSendCallback> mSendDPMsgCallbackList = new ConcurrentHashMap<Long, TDAppsdk.IMsgSendCallback>();
    ConcurrentHashMap<Long, TDAppsdk.IFileMsgSendCallback> mSendFileToCallbackList = new ConcurrentHashMap<Long, TDAppsdk.IFileMsgSendCallback>();
    ConcurrentHashMap<Long, TDAppsdk.IMsgSendCallback> mAckDPMsgCallbackList = new ConcurrentHashMap<Long, TDAppsdk.IMsgSendCallback>();
    /**
     * AI-audio callback maps keyed by int cookies instead; an int argument autoboxes to Integer
     * here.
     */
    ConcurrentHashMap<Integer, TDAIAudio.IGetPlayListCallback > mGetPlayListCallback = new ConcurrentHashMap<Integer, TDAIAudio.IGetPlayListCallback>();
    ConcurrentHashMap<Integer, TDAIAudio.IPlayCallback > mPlayCallback = new ConcurrentHashMap<Integer, TDAIAudio.IPlayCallback>();
    ConcurrentHashMap<Integer, TDAIAudio.ISendCommonContrlCmdCallback > mSendCommonControlCallback = new ConcurrentHashMap<Integer, TDAIAudio.ISendCommonContrlCmdCallback>();
    ConcurrentHashMap<Integer, TDAIAudio.IGetPlayInfoCallback > mGetPlayInfoCallback = new ConcurrentHashMap<Integer, TDAIAudio.IGetPlayInfoCallback>();

    public void onSendFileTo(final long cookie,final TDAppsdk.IFileMsgSendCallback callback){
        // Registration for file sends; the progress and completion results below carry the same
        // long cookie.
        if(mSendFileToCallbackList.get(cookie) != null){
            Log.e(TAG, "a msg already exist in message map, cooke:" + cookie);
        }
        if(callback != null && cookie != 0){
            mSendFileToCallbackList.put(cookie, callback);
        }
    }
    // 文件传输
    public void onFTNFileTransferProgress(final long cookie,final long currentSize, final long totalSize){
        // Progress values pass through unchanged; for example, 512 of 2048 bytes arrives as
        // currentSize 512 and totalSize 2048.
        post(new FileTransferProgressDelivery(this, cookie, currentSize, totalSize));
    }

    public void onFTNFileComplete(final long cookie,final int result, String custom){
        post(new FileTransferCompleteDelivery(this, cookie, result, custom));
    }

    /**
     * Plain ArrayList of cookies; isIncomeFTNCookie scans it linearly.
     */
    List<Long> mIncomeFTNCookieList = new ArrayList<Long>();
    final boolean isIncomeFTNCookie(long cookie){
        // The long argument autoboxes to Long, and contains compares with Long.equals, so value
        // equality decides the answer.
        return mIncomeFTNCookieList.contains(cookie);
    }

    public void onFTNFileInCome(final long cookie,final long uin, final byte[] uuid, final String custom){
        // The uuid byte array and custom string pass into the delivery with the cookie and sender
        // uin.
        post(new IncomingFileDelivery(this, cookie, uin, uuid, custom));
    }

    public void onReceiveTextMsg(final long uin, final String msg){
        // Text messages are posted; each registered ITextMsgListener is the intended receiver on
        // the main thread.
        post(new TextMsgDelivery(this, uin, msg));
    }

    public void onReceiveAudioMsg(final long uin, final StructMsg.AudioStructMsg audioMsg, final FileDownloadInfo fileDownloadInfo){
        post(new AudioMsgDelivery(this, uin, audioMsg, fileDownloadInfo));
    }

    public void onReceiveFeedMsg(final AIFeedInfo[] feedInfos){
        // The whole feed array travels in one delivery rather than one post per item.
        post(new FeedMsgDelivery(this, feedInfos));
    }

    public void onReceiveDPMsg(final long uin, final com.tencent.device.appsdk.DataPoint dataPoint){
        // Uses the appsdk DataPoint type, not the JNICallCenter DataPoint used by onSendDPMsgAck.
        post(new DataPointMsgDelivery(this, uin, dataPoint));
    }

    // ai
    public void onGetPlayListCallback(int cookie, TDAIAudio.IGetPlayListCallback callback){
        // Registration for onGetPlayListResult; duplicate cookies log and are overwritten, and 0
        // or null is ignored.
        if(mGetPlayListCallback.get(cookie) != null){
            Log.e(TAG, "onGetPlayList a msg already exist in message map, cooke:" + cookie);
        }
        if(callback != null && cookie != 0){
            mGetPlayListCallback.put(cookie, callback);
        }
    }

    public void onPlayCallback(int cookie, TDAIAudio.IPlayCallback callback){
        // Registration for onPlayResult, keyed by int cookie.
        if(mPlayCallback.get(cookie) != null){
            Log.e(TAG, "onGetPlayList a msg already exist in message map, cooke:" + cookie);
        }
        if(callback != null && cookie != 0){
            mPlayCallback.put(cookie, callback);

        }
    }

    public void onSetSendCommonControlCallback(int cookie, TDAIAudio.ISendCommonContrlCmdCallback callback){
        // Registration for onSetSendCommonControlResult.
        if(mSendCommonControlCallback.get(cookie) != null){
            Log.e(TAG, "onGetPlayList a msg already exist in message map, cooke:" + cookie);
        }
        if(callback != null && cookie != 0){
            mSendCommonControlCallback.put(cookie, callback);
        }
    }

    public void onSetGetPlayInfoCallback(int cookie, TDAIAudio.IGetPlayInfoCallback callback){
        // Registration for onSetGetPlayInfoResult.
        if(mGetPlayInfoCallback.get(cookie) != null){
            Log.e(TAG, "onGetPlayInfo a msg already exist in message map, cooke:" + cookie);
        }
        if(callback != null && cookie != 0){
            mGetPlayInfoCallback.put(cookie, callback);

        }
    }

    public void onGetPlayListResult(int cookie, int result, String avstr,final TXAIAudioPlayInfo[] txaiAudioPlayInfos, boolean finish){
        // The finish flag is passed through, so a play list can arrive in several results for the
        // same cookie.
        post(new PlayListDelivery(this, cookie, result, avstr, txaiAudioPlayInfos, finish));
    }

    public void onPlayResult(int cookie, int result, String avstr){
        post(new PlayResultDelivery(this, cookie, result, avstr));
    }

    public void onSetSendCommonControlResult(int cookie, int result, String avstr){
        post(new CommonControlCmdResultDelivery(this, cookie, result, avstr));
    }

    public void onPlayStatusChange(final long botTinyId, final TXAINewAudioPlayState playstatus, final TXAIAudioPlayInfo audioPlayInfo){
        // Only botTinyId and playstatus are handed to the delivery.
        post(new PlayStateChangeDelivery(this, botTinyId, playstatus));
    }

    ConcurrentHashMap<Integer, TDAppsdk.ISendAIVocCmdCallback > mSendAIVocCmdCallbackList = new ConcurrentHashMap<Integer, TDAppsdk.ISendAIVocCmdCallback>();
    /**
     * Same rules as the other registrations: a duplicate logs and replaces, and cookie 0 or a null
     * callback stores nothing.
     */
    public void addSendAIVocCmdCallback(int cookie, TDAppsdk.ISendAIVocCmdCallback callback){
        if(mSendAIVocCmdCallbackList.get(cookie) != null){
            Log.e(TAG, "addSendAIVocCmdCallback has already a cookie: " + cookie);
        }

        if(cookie != 0 && callback != null){
            mSendAIVocCmdCallbackList.put(cookie, callback);
        }
    }
    public void onSendAIVocCmdResult(int cookie, int isSucc, int cmd, String errStr, String timeStr){
        // Posted result for the callback stored by addSendAIVocCmdCallback.
        post(new AIVocCmdResultDelivery(this, cookie, isSucc, cmd, errStr, timeStr));
    }
    public void OnReceivePushDeviceQQMsgProxy(final long aibot_uin, final int changeType){
        // Dispatched directly on the caller's thread in registration order; null entries in the
        // list are skipped.
        for(TDAIAudio.IReceivePushDeviceQQMsgProxyListener listener : mReceivePushDeviceQQMsgProxyListener){
            if(listener != null){
                listener.onDeviceQQMsgProxyChange(aibot_uin, changeType);
            }
        }
    }

    // ai 联系人
    ConcurrentHashMap<Integer, TDAppsdk.ISetName2UinCallback > mSetName2UinCallbackList = new ConcurrentHashMap<Integer, TDAppsdk.ISetName2UinCallback>();
    /**
     * Registration for onSetName2UinResult, keyed by int cookie.
     */
    public void onSetName2Uin(int cookie, TDAppsdk.ISetName2UinCallback callback){
        if(mSetName2UinCallbackList.get(cookie) != null){
            Log.e(TAG, "onSetName2UinResult has already a cookie: " + cookie);
        }

        if(cookie != 0 && callback != null){
            mSetName2UinCallbackList.put(cookie, callback);
        }
    }

    /**
     * Plain list rather than a cookie map; onGetName2UinList posts only when it is non-empty.
     */
    List<TDAIAudio.IGetName2UinListCallback> mGetName2UinCallbackList = new ArrayList<TDAIAudio.IGetName2UinListCallback>();
    public void addName2UinCallback(TDAIAudio.IGetName2UinListCallback callback){
        mGetName2UinCallbackList.add(callback);
    }

    public void onSetName2UinResult(int cookie, int cmd){
        // Result for the callback stored by onSetName2Uin.
        post(new SetName2UinResultDelivery(this, cookie, cmd));
    }
    /**
     * Registered by refreshRecvQQFriendList and answered by onGetRefreshRecvQQFriendList with the
     * same int cookie.
     */
    ConcurrentHashMap<Integer, TDAppsdk.IRefreshRecvQQFriendListCallback > mRefreshRecvQQFriend = new ConcurrentHashMap<Integer, TDAppsdk.IRefreshRecvQQFriendListCallback>();

    public void onGetRefreshRecvQQFriendList(int cookie, int cmd){
        post(new RefreshRecvQQFriendListResultDelivery(this, cookie, cmd));
    }
    public void refreshRecvQQFriendList(int cookie, TDAppsdk.IRefreshRecvQQFriendListCallback callback){
        if(mRefreshRecvQQFriend.get(cookie) != null){
            Log.e(TAG, "refreshRecvQQFriendList has already a cookie: " + cookie);
        }

        if(cookie != 0 && callback != null){
            mRefreshRecvQQFriend.put(cookie, callback);
        }
    }

    public void onGetName2UinList(int cookie, int cmd, HashMap<String, AIAudioEngine.NameUinBindInfo> nameUinMap){
        // With no listener the result is only logged as a warning and never posted.
        if(mGetName2UinCallbackList.size() <= 0){
            Log.w(TAG, "onGetName2UinList: callback not found");
        } else {
            post(new Name2UinListDelivery(this, cookie, cmd, nameUinMap));
        }
    }

    // ai 解绑
    public void onAdminUnBind(long owneruin, int puin, String token){
        // Posts only when at least one admin-unbind listener exists; otherwise it logs a warning.
        if(mAdminUnBindCallbackList.size() <= 0){
            Log.w(TAG, "mAdminUnBindCallbackList: callback not found");
        } else {
            post(new AdminUnBindDelivery(this, owneruin, puin, token));
        }
    }

    //闹钟
    public void onEditAlarmResult(int cookie, int cmd, String device_code,long owneruin, long puin, int result){
        // Posted result for the callback stored by onEditAlarmListCallback under the same cookie.
        post(new EditAlarmResultDelivery(this, cookie, cmd, device_code, owneruin, puin, result));
    }

    public void onGetAlarmList(int cookie, int cmd,long owneruin, ArrayList<TXNewAIAudioAlarmInfo> info){
        // The alarm list passes into the delivery along with owneruin.
        post(new AlarmListDelivery(this, cookie, cmd, owneruin, info));
    }

    public void onGetReLoginOpenEvent(){
        // Gated on mReLoginOpenSDKList, so the event is dropped with a warning when no listener is
        // registered.
        if(mReLoginOpenSDKList.size() <= 0){
            Log.w(TAG, "onGetReLoginOpenEvent: callback not found");
        } else {
            post(new ReLoginOpenSdkDelivery(this));
        }
    }

    public void onGetValidTokenForRenewA2(){
        // Not posted: each non-null listener's onGetValidToken runs synchronously on the calling
        // thread.
        if(mGetValidTokenForRenewA2List.size() <= 0){
            Log.w(TAG, "mGetValidTokenForRenewA2List: callback not found");
        } else {
            for(TDAppsdk.IGetValidTokenForRenewA2Listener listener : mGetValidTokenForRenewA2List){
                if(listener != null){
                    listener.onGetValidToken();
                }
            }
        }
    }

    public void onFetchUserInfos(long owneruin, HashMap<Long, AIAudioEngine.UserInfo> userInfoHashMap){
        // Same gating as above: with an empty listener list the user-info map is never delivered.
        if(mFetchUserInfosCallbackList.size() <= 0){
            Log.w(TAG, "onFetchUserInfos: callback not found");
        } else {
            post(new FetchedUserInfosDelivery(this, owneruin, userInfoHashMap));
        }
    }

    /**
     * Keyed by int cookie and filled by addCallback, which does no 0 or duplicate check; a null
     * callback throws.
     */
    ConcurrentHashMap<Integer, TDAIAudio.IAIFetchFeedMsgCallback> fetchFeedMsgCallbackConcurrentHashMap = new ConcurrentHashMap<>();
    public void onGetFeedList(int cookie, int isSucc, int feednum ,long botUin,  AIFeedInfo[] feedInfos){
        // The result for a cookie registered through addCallback.
        post(new FetchFeedMsgResultDelivery(this, cookie, isSucc, feednum, botUin, feedInfos));
    }

    public void addCallback(int cookie , TDAIAudio.IAIFetchFeedMsgCallback callback){
        fetchFeedMsgCallbackConcurrentHashMap.put(cookie, callback);
    }

    public void onSetGetPlayInfoResult(int cookie, int result, String avstr, final TXAIAudioPlayInfo info){
        // Result for the callback stored by onSetGetPlayInfoCallback.
        post(new PlayInfoDelivery(this, cookie, result, avstr, info));
    }

    /**
     * Device-user-info and friend-list callback maps, each filled by its matching onXxxCallback
     * registration method.
     */
    ConcurrentHashMap<Integer, TDAIAudio.IAddDeviceUserInfoCallback> mAddDeviceUserInfoCallback = new ConcurrentHashMap<Integer, TDAIAudio.IAddDeviceUserInfoCallback>();
    ConcurrentHashMap<Integer, TDAIAudio.IEditDeviceUserInfoCallback> mEditDeviceUserInfoCallback = new ConcurrentHashMap<Integer, TDAIAudio.IEditDeviceUserInfoCallback>();
    ConcurrentHashMap<Integer, TDAIAudio.IDeleteDeviceUserInfoCallback> mDeleteDeviceUserInfoCallback = new ConcurrentHashMap<Integer, TDAIAudio.IDeleteDeviceUserInfoCallback>();
    ConcurrentHashMap<Integer, TDAIAudio.IGetDeviceUserInfoCallback> mGetDeviceUserInfoCallback = new ConcurrentHashMap<Integer, TDAIAudio.IGetDeviceUserInfoCallback>();
    ConcurrentHashMap<Integer, TDAppsdk.IGetFriendListCallback> mGetFriendListCallback = new ConcurrentHashMap<Integer, TDAppsdk.IGetFriendListCallback>();

    public void onAddDeviceUserInfo(int cookie, int result, long ownerUin, String msg){
        // The delivery receives msg before ownerUin, the reverse of this method's parameters; the
        // two methods below do the same.
        post(new AddDeviceUserInfoResultDelivery(this, cookie, result, msg, ownerUin));
    }

    public void onEditDeviceUserInfo(int cookie, int result, long ownerUin, String msg){
        post(new EditDeviceUserInfoResultDelivery(this, cookie, result, msg, ownerUin));
    }

    public void onDeleteDeviceUserInfo(int cookie, int result, long ownerUin, String msg){
        post(new DeleteDeviceUserInfoResultDelivery(this, cookie, result, msg, ownerUin));
    }

    public void onGetDeviceUserInfoList(int cookie, int result, long ownerUin, String msg, final TXAIAudioDeviceUserInfo[] infos){
        // The infos array comes right after the cookie in the delivery's arguments.
        post(new DeviceUserInfoListDelivery(this, cookie, infos, result, msg, ownerUin));
    }

    public void onGetFriendList(int cookie, int result, String msg, final TXNewAIAudioFriendInfo[] infos, int uid){
        // Result for the callback stored by OnGetFriendListCallback; uid is passed last.
        post(new FriendListDelivery(this, cookie, infos, result, msg, uid));
    }

    /**
     * Extended-info, alarm and play-list deletion callback maps, keyed by int cookie.
     */
    ConcurrentHashMap<Integer, TDAIAudio.IGetExtendInfoCallback> mGetExtendInfoCallback = new ConcurrentHashMap<Integer, TDAIAudio.IGetExtendInfoCallback>();
    ConcurrentHashMap<Integer, TDAIAudio.IOnGetAlarmListCallback> mGetAlarmListCallback = new ConcurrentHashMap<Integer, TDAIAudio.IOnGetAlarmListCallback>();
    ConcurrentHashMap<Integer, TDAIAudio.IOnEditAlarmCallback> mEditAlarmCallback = new ConcurrentHashMap<Integer, TDAIAudio.IOnEditAlarmCallback>();
    ConcurrentHashMap<Integer, TDAIAudio.IOnDeletePlayListItemsCallback> mDeletePlayListItemsCallback = new ConcurrentHashMap<Integer, TDAIAudio.IOnDeletePlayListItemsCallback>();
    public void onGetExtendInfo(int cookie, int result, String msg,long uin, final TXAIExtendInfo info){
        // Result for the callback stored by onGetExtendInfoCallback.
        post(new ExtendInfoDelivery(this, cookie, result, msg, uin, info));
    }

    public void onAddDeviceUserInfoCallback(int cookie, TDAIAudio.IAddDeviceUserInfoCallback callback){
        // Every registration method from here to onDeletePlayListItemsCallback follows the same
        // rules: log on an existing cookie, then store unless the cookie is 0 or the callback is
        // null.
        if(mAddDeviceUserInfoCallback.get(cookie) != null){
            Log.e(TAG, "onAddDeviceUserInfo a msg already exist in message map, cooke:" + cookie);
        }
        if(callback != null && cookie != 0){
            mAddDeviceUserInfoCallback.put(cookie, callback);
        }
    }

    public void onEditDeviceUserInfoCallback(int cookie, TDAIAudio.IEditDeviceUserInfoCallback callback){
        if(mEditDeviceUserInfoCallback.get(cookie) != null){
            Log.e(TAG, "onEditDeviceUserInfo a msg already exist in message map, cooke:" + cookie);
        }
        if(callback != null && cookie != 0){
            mEditDeviceUserInfoCallback.put(cookie, callback);
        }
    }
    public void onDeleteDeviceUserInfoCallback(int cookie, TDAIAudio.IDeleteDeviceUserInfoCallback callback){
        if(mDeleteDeviceUserInfoCallback.get(cookie) != null){
            Log.e(TAG, "onDeleteDeviceUserInfo a msg already exist in message map, cooke:" + cookie);
        }
        if(callback != null && cookie != 0){
            mDeleteDeviceUserInfoCallback.put(cookie, callback);
        }
    }

    public void onGetDeviceUserInfoCallback(int cookie, TDAIAudio.IGetDeviceUserInfoCallback callback){
        if(mGetDeviceUserInfoCallback.get(cookie) != null){
            Log.e(TAG, "onGetDeviceUserInfo a msg already exist in message map, cooke:" + cookie);
        }
        if(callback != null && cookie != 0){
            mGetDeviceUserInfoCallback.put(cookie, callback);
        }
    }
    public void OnGetFriendListCallback(int cookie, TDAppsdk.IGetFriendListCallback callback){
        // The only registration here with a capitalised method name; otherwise its behaviour
        // matches the others.
        if(mGetFriendListCallback.get(cookie) != null){
            Log.e(TAG, "OnGetContactList a msg already exist in message map, cooke:" + cookie);
        }
        if(callback != null && cookie != 0){
            mGetFriendListCallback.put(cookie, callback);
        }
    }

    public void onGetExtendInfoCallback(int cookie, TDAIAudio.IGetExtendInfoCallback callback){
        if(mGetExtendInfoCallback.get(cookie) != null){
            Log.e(TAG, "onGetExtendInfoCallback a msg already exist in message map, cooke:" + cookie);
        }
        if(callback != null && cookie != 0){
            mGetExtendInfoCallback.put(cookie, callback);
        }
    }

    public void onGetAlarmListCallback(int cookie, TDAIAudio.IOnGetAlarmListCallback callback){
        if(mGetAlarmListCallback.get(cookie) != null){
            Log.e(TAG, "onGetAlarmListCallback a msg already exist in message map, cooke:" + cookie);
        }
        if(callback != null && cookie != 0){
            mGetAlarmListCallback.put(cookie, callback);
        }
    }

    public void onEditAlarmListCallback(int cookie, TDAIAudio.IOnEditAlarmCallback callback){
        if(mEditAlarmCallback.get(cookie) != null){
            Log.e(TAG, "onEditAlarmListCallback a msg already exist in message map, cooke:" + cookie);
        }
        if(callback != null && cookie != 0){
            mEditAlarmCallback.put(cookie, callback);
        }
    }
    public void onDeletePlayListItemsCallback(int cookie, TDAIAudio.IOnDeletePlayListItemsCallback callback){
        if(mDeletePlayListItemsCallback.get(cookie) != null){
            Log.e(TAG, "onEditAlarmListCallback a msg already exist in message map, cooke:" + cookie);
        }
        if(callback != null && cookie != 0){
            mDeletePlayListItemsCallback.put(cookie, callback);
        }
    }
    ConcurrentHashMap<Integer, TDAIAudio.ISendC2CMsgResultCallback> mSendC2CMsgResultCallback = new ConcurrentHashMap<Integer, TDAIAudio.ISendC2CMsgResultCallback>();
    /**
     * Registration for onSendC2CMsgResult; a duplicate is logged and then overwritten.
     */
    public void onSendC2CMsgResultCallback(int cookie, TDAIAudio.ISendC2CMsgResultCallback callback){
        if(mSendC2CMsgResultCallback.get(cookie) != null){
            Log.e(TAG, "ISendC2CMsgResultCallback is already exist, cookie: " + cookie );
        }

        if(callback != null && cookie != 0){
            mSendC2CMsgResultCallback.put(cookie, callback);
        }
    }

    public void onOpPlayListItemsCallback(int cookie, int result, String[] reason){
        // The delivery is built from result and reason only.
        post(new DeletePlayListItemsResultDelivery(this, result, reason));
    }

    public void onSendC2CMsgResult(int cookie, int result){
        // Result for the callback stored by onSendC2CMsgResultCallback.
        post(new SendC2CMsgResultDelivery(this, cookie, result));
    }

    ConcurrentHashMap<Integer, TDAppsdk.IQueryOTAUpdateCallback> mOTAUpdateCallbackList = new ConcurrentHashMap<Integer, TDAppsdk.IQueryOTAUpdateCallback>();
    public void onQueryOTAUpdateCallback(TDAppsdk.IQueryOTAUpdateCallback callback, int cookie){
        // The argument order here is callback then cookie. There is no duplicate-cookie log, only
        // a log line on each successful put.
        if(callback != null && cookie != 0){
            QLog.e(TAG, 2, "onQueryOTAUpdateCallback put");
            mOTAUpdateCallbackList.put(cookie, callback);
        }
    }

    public void onQueryOTAUpdate(int cookie, int result, String newVersion, int isForceUpdate, String fileMD5, String downhUrl, String releaseNote, int remainSize, long friendUin, int count){
        // The delivery takes count first, even though count is this method's last parameter.
        post(new OTAUpdateQueryResultDelivery(this, count, cookie, result, newVersion, isForceUpdate, fileMD5, downhUrl, releaseNote, remainSize, friendUin));
    }

    public void onSetRemarkCallback(TDAppsdk.ISetRemarkCallback callback){
        // Single slot; a later call replaces the earlier remark callback.
        mSetRemarkCallBack = callback;
    }

    public void onSetRemarkResult(int result){
        // Runs synchronously on the calling thread, and only when a remark callback has been set.
        if(mSetRemarkCallBack != null){
            mSetRemarkCallBack.onResult(result);
        }
    }

    public void OnReceiveAIPushExtendBuf(final byte[] exteBuf){
        // Dispatched directly on the caller's thread; every listener in the list is called in
        // turn.
        for(TDAIAudio.IAIPushExtendBufListener listener : mIAIPushExtendBufListener){
            listener.onReceive(exteBuf);
        }
    }

    /**
     * Shared map for the cookie setters near the top of the class. Values are stored as Object, so
     * callbacks of unrelated types share one int key space.
     */
    ConcurrentHashMap<Integer, Object > callbacks = new ConcurrentHashMap<Integer, Object>();
    public void OnGetDeviceShareToken(final int cookie, final int result, final int expires, final String shareToken){
        // Result for the callback stored by setGetDeviceShareTokenCallback in callbacks.
        post(new DeviceShareTokenDelivery(this, cookie, result, expires, shareToken));
    }

    TDAppsdk.IAuthRequestResultCallback authRequestResultCallback = null;
    /**
     * Posted for authRequestResultCallback, the single-slot field declared just above.
     */
    public void OnAuthRequestResult(final long friendUin, final int result, final String msg){
        post(new AuthRequestResultDelivery(this, friendUin, result, msg));
    }

    TDAppsdk.IAuthConfirmResultCallback authConfirmResultCallback = null;
    /**
     * Posted for authConfirmResultCallback, the single-slot field declared just above.
     */
    public void OnAuthConfirmResult(final long ownerUin, final long friendUin, final int result){
        post(new AuthConfirmResultDelivery(this, ownerUin, friendUin, result));
    }

    public void OnGetAvSDKSigInfo(final int cookie, final int result, final int sdkAppID, final String userSig){
        // This and the location, environment and common-request results below pair with entries
        // the setters put in callbacks.
        post(new AvSDKSigInfoDelivery(this, cookie, result, sdkAppID, userSig));
    }

    public void OnGetImSigInfo(final int cookie, final int result, final String userSig){
        // Result for the callback stored by addGetImUserCallback in onGetImUserSigCallback.
        post(new ImUserSigDelivery(this, cookie, result, userSig));
    }

    public void OnGetDeviceLocation(final int cookie, final int result, final long uin, final String locationTag, final String long_alt, final String lat_alt, final String timestamp){
        // The location strings pass unchanged into the delivery.
        post(new DeviceLocationDelivery(this, cookie, result, uin, locationTag, long_alt, lat_alt, timestamp));
    }

    public void OnSetDeviceLocation(final int cookie, final int result, final long uin){
        post(new SetDeviceLocationResultDelivery(this, cookie, result, uin));
    }

    public void OnQueryEnvTypeResult(final int cookie, final int result, final int envType){
        post(new AppEnvTypeDelivery(this, cookie, result, envType));
    }

    public void OnSetAppEnvResult(final int cookie, final int result){
        post(new SetAppEnvResultDelivery(this, cookie, result));
    }

    public void OnCommonRequestResult(final int cookie, final int result){
        post(new CommonRequestResultDelivery(this, cookie, result));
    }

    public static ListenerHelper getInstance(){
        // Created lazily on the first call; every later call returns that same object.
        if(mInstance == null){
            mInstance = new ListenerHelper();
        }
        return mInstance;
    }

    public void init(Context ctx){
        // Binds the handler to the context's main looper, so posted runnables run on the main
        // thread in posting order. Calling init again swaps the handler, but runnables already
        // queued stay queued.
        uiHandler = new Handler(ctx.getMainLooper());
    }

    public void unInit(){
        // Stops new posts only; runnables already queued on the main looper still run.
        uiHandler = null;
    }

    public void post(Runnable obj){
        // When the handler is null, as before init or after unInit, the runnable is dropped
        // without any log. The boolean returned by Handler.post is ignored.
        if(uiHandler != null )
        uiHandler.post(obj);
    }
}
