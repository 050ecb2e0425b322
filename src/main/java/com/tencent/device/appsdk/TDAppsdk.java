/*
 * Static entry point for an app-side device SDK: each public method forwards to the native-backed
 * TencentIMEngine, or to DeviceFile, FileDownloadUtil, VoiceLinkProcessor or AIAudioEngine, and
 * hands the caller's callback to the ListenerHelper singleton, mostly keyed by the request id the
 * engine returned so the asynchronous reply can be routed back. init must run first, because it
 * stores the application context in mContext, which destory and initVoiceLink rely on, and it sets
 * up ListenerHelper. login records the app id in mAppId and the engine's immediate answer in
 * blogined, which checkHearBeat reads. The nested interfaces are the callback and listener shapes
 * that callers implement and pass in.
 */
package com.tencent.device.appsdk;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.device.JNICallCenter.AIAudioEngine;
import com.tencent.device.JNICallCenter.JNICallBackNotifyCenter;
import com.tencent.device.JNICallCenter.TencentIMEngine;
import com.tencent.device.appsdk.activites.BindActivity;
import com.tencent.device.appsdk.msg.MsgHandle;
import com.tencent.device.appsdk.utils.DeviceScannerUtil;
import com.tencent.device.appsdk.utils.FileDownloadUtil;
import com.tencent.device.appsdk.utils.InnerTypeConvertUtil;
import com.tencent.device.appsdk.utils.ListenerHelper;
import com.tencent.device.appsdk.utils.VoiceLinkProcessor;
import com.tencent.device.datadef.MobileQQObject;
import com.tencent.device.datadef.ProductInfo;
import com.tencent.device.datadef.ProductNetLinkInfo;
import com.tencent.device.file.DeviceFile;
import com.tencent.device.info.TXMusicConfInfo;
import com.tencent.device.info.TXNewAIAudioFriendInfo;
import com.tencent.mobileqq.utils.QLog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class TDAppsdk
{

    public static interface IBinderListChangeListener
    {

        public abstract void onBinderListChange(long l, int i, long l1, int j,
                long al[], int ai[]);
    }

    public static interface IReLoginOpenSdkListener
    {

        public abstract void onReLoginOpenSdk();
    }

    public static interface IGetValidTokenForRenewA2Listener
    {

        public abstract void onGetValidToken();
    }

    public static interface IAdminUnBindListener
    {

        public abstract void onAdminUnBind(long l, int i, String s);
    }

    public static interface IRefreshRecvQQFriendListCallback
    {

        public abstract void onResult(int i);
    }

    public static interface ISetName2UinCallback
    {

        public abstract void onResult(int i);
    }

    public static interface ISendAIVocCmdCallback
    {

        public abstract void onResult(int i, int j, String s, String s1);
    }

    public static interface IGetProxySwitchStateCallback
    {

        public abstract void onGetProxySwitchResult(int i, int j, String s);
    }

    public static interface ISetProxySwitchStateCallback
    {

        public abstract void onSetProxySwitchResult(int i, String s);
    }

    public static interface IGetProxyQQListCallback
    {

        public abstract void onGetProxyQQList(int i, String s, int j, int k, ArrayList<TXNewAIAudioFriendInfo> arraylist, ArrayList<TXNewAIAudioFriendInfo> arraylist1);
    }

    public static interface IOnUploadLogsCallback
    {

        public abstract void onResult(int i, String s);
    }

    public static interface IGetPidMusicConfCallback
    {

        public abstract void onGetPidMusicConf(int i, String s, ArrayList<TXMusicConfInfo> arraylist);
    }

    public static interface IOnUploadMiniFileCallback
    {

        public abstract void onResult(int i, String s);
    }

    public static interface IEditFriendInfoCallback
    {

        public abstract void onEditFriendInfo(int i, String s, long l);
    }

    public static interface IGetQQMusicKeyCallback
    {

        public abstract void onGetQQMusicKey(int i, String s, long l, String s1);
    }

    public static interface ILogFunctionCallback
    {

        public abstract void onLog(int i, String s, String s1);
    }

    public static interface IVoiceLinkListener
    {

        public abstract void onSSIDChange(String s);

        public abstract void onResult(int i);

        public abstract void onBindResult(int i);

        public abstract void onStartVoicePlay();

        public abstract void onNeedUpVolume();

        public abstract void onNeedCloseHeadset();
    }

    public static interface ISetRemarkCallback
    {

        public abstract void onResult(int i);
    }

    public static interface IQueryOTAUpdateCallback
    {

        public abstract void onResult(int i, int j, String s, int k, String s1, String s2, 
                String s3, int l, long l1);
    }

    public static interface IGetFriendListCallback
    {

        public abstract void onResult(int i, String s, ArrayList<TXNewAIAudioFriendInfo> arraylist, int j);
    }

    public static interface IGetDeviceUserInfoListCallback
    {

        public abstract void onResult(int i, String s, long l, TXNewAIAudioFriendInfo atxnewaiaudiofriendinfo[]);
    }

    /**
     * Handed to DeviceFile by setFileAutoDownloadQueryFunction; it receives a long for an incoming
     * file and returns a boolean, and how that answer is used is decided inside DeviceFile.
     */
    public static interface IFileAutoDownloadQueryCallback
    {

        public abstract boolean onFileInCome(long l);
    }

    /**
     * Extends IMsgFileDownloadCallback, so a listener registered through registerFileTransfer must
     * also implement the progress and completion calls besides onFileInCome.
     */
    public static interface IFileTransferListener extends IMsgFileDownloadCallback
    {

        public abstract void onFileInCome(long l, long l1, byte abyte0[], String s);
    }

    public static interface IAudioMsgListener
    {

        public abstract void onReceive(long l, StructMsg.AudioStructMsg txaudiostructmsg, FileDownloadInfo filedownloadinfo);
    }

    public static interface ITextMsgListener
    {

        public abstract void onReceive(long l, String s);
    }

    public static interface IDataPointListener
    {

        public abstract void onReceive(long l, DataPoint javacalldatapoint);
    }

    /**
     * Declares progress and completion calls; downloadMsgFile takes one, and IFileTransferListener
     * inherits both.
     */
    public static interface IMsgFileDownloadCallback
    {

        public abstract void onFileTransferProgress(long l, long l1, long l2);

        public abstract void onComplete(long l, int i, String s);
    }

    /**
     * Shares onComplete with IMsgSendCallback and adds progress; because of that supertype,
     * sendAudioMsg, sendImageMsg and sendVideoMsg hand it to the same onSendDPMsg registration
     * that data points and text use.
     */
    public static interface IFileMsgSendCallback extends IMsgSendCallback
    {

        public abstract void onFileTransferProgress(long l, long l1, long l2);
    }

    /**
     * Adds onAck to IMsgSendCallback; sendDataPointMsg and sendDataPointArrayMsg register it
     * together with their onlyOnline flag.
     */
    public static interface IDataPointSendCallback extends IMsgSendCallback
    {

        public abstract void onAck(long l, long l1, DataPoint aip[]);
    }

    /**
     * Base send callback: sendTextMsg registers a plain instance, while the file and data-point
     * send callbacks extend it.
     */
    public static interface IMsgSendCallback
    {

        public abstract void onComplete(long l, int i);
    }

    public static interface IUnBindCallback
    {

        public abstract void onComplete(long l, int i);
    }

    public static interface IMultiAccountDeviceCallback
    {

        public abstract void onComplete(int i, int j);
    }

    /**
     * Registered through registerDeviceListChange; it has separate calls for the NFC list and the
     * server list, the same two lists that getNFCDeviceList and getServerDeviceList return.
     */
    public static interface IDeviceListListener
    {

        public abstract void onNfcChange(DeviceInfo deviceinfo[]);

        public abstract void onServerChange(DeviceInfo deviceinfo[]);
    }

    public static interface IOnGetImUserSigCallback
    {

        public abstract void OnGetImUserSigInfo(int i, String s);
    }

    public static interface IOnlineStatusCallback
    {

        public abstract void onOnlineStatus(int i, int j);
    }

    public static interface IDiscoverSkillCallback
    {

        public abstract void onDiscoverSkillMsg(String s);
    }

    public static interface IKickOutCallback
    {

        public abstract void onKickOutMsg(String s);
    }

    public static interface IGetBindLoginInfoCallback
    {

        public abstract void onResult(int i, int j, int k, String s, String s1, String s2, String s3);
    }

    public static interface ISetAccountInfoCallback
    {

        public abstract void onResult(int i, String s);
    }

    public static interface ILoginCallback
    {

        public abstract void onComplete(int i);
    }

    /**
     * Names for the int token kinds 0 (bind), 1 (voice) and 2 (share).
     */
    public static interface DeviceTokenType {
        public static final int DEVICE_TOKEN_TYPE_BIND = 0;
        public static final int DEVICE_TOKEN_TYPE_VOICE = 1;
        public static final int DEVICE_TOKEN_TYPE_SHARE = 2;
    }
    
    /**
     * Reply for getDeviceShareToken, registered under that call's request id only when the id is
     * positive.
     */
    public static interface IGetDeviceShareTokenCallback {
        void onGetDeviceShareTokenCallback(int retCode, int type, String token);
    }

    /**
     * Stored by authReqeustByDin only when the engine accepted the request, and stored without a
     * request id.
     */
    public static interface IAuthRequestResultCallback {
        void authRequestResult(long uin, int reqId, String groupId);
    }

    /**
     * Stored by authConfirm only when the engine accepted, again without a request id.
     */
    public static interface IAuthConfirmResultCallback {
        void authConfirmResult(long uin, long reqId, int group_key_len);
    }

    /**
     * Reply for getAvSDKSigInfo, keyed by its positive request id.
     */
    public static interface IGetAvSDKSigInfoResultCallback {
        void getAvSDKSigInfoResult(int reqId, int error, String ret);
    }

    /**
     * Reply for getDeviceLocation, keyed by its positive request id.
     */
    public static interface IGetDeviceLocationCallback {
        void onResult(int reqId, long uin, String province, String city, String bigData, String deviceCap);
    }

    /**
     * Reply for setDeviceLocation, keyed by its positive request id.
     */
    public static interface ISetDeviceLocationCallback {
        void onResult(int reqId, long uin);
    }

    /**
     * Reply for queryAppCurEnvType, keyed by its positive request id.
     */
    public static interface IQueryAppCurEnvTypeCallback {
        void onResult(int reqId, int type);
    }

    /**
     * Reply for setAppEnv, keyed by its positive request id.
     */
    public static interface ISetAppEnvCallback {
        void onResult(int reqId);
    }

    /**
     * Shared by eraseAIAppInfo, shareDeviceToQQ and unBindShareDevice; each stores it under its
     * own request id, so one instance can be passed to several requests in flight.
     */
    public static interface ICommonRequestCallback {
        void onResult(int reqId);
    }

    private static String TAG = "TDAppsdk";
    /**
     * Format with five string slots; getDeviceUrl fills the first four with two-character slices
     * of the zero-padded product id and the last with the product id as given.
     */
    private static final String URI_DEVICE_ICON_FORMAT = "http://i.gtimg.cn/open/device_icon/%s/%s/%s/%s/%s.png";
    /**
     * Application context kept by init; null before init and after destory, and initVoiceLink
     * passes it on without checking.
     */
    private static Context mContext = null;
    /**
     * App id from the latest login call, stored even when login then refuses that id; read back by
     * getAppId.
     */
    private static String mAppId;
    /**
     * Set by login only on the accepted-id path, to the engine's immediate boolean answer;
     * checkHearBeat pings the engine only while it is true.
     */
    private static boolean blogined = false;

    public static String getAppId() {
        return mAppId;
    }

    /**
     * Returns false and touches nothing for a null context. Otherwise it keeps the application
     * context rather than the given one, so a passed Activity is not held, gives it to the JNI
     * callback center, starts the engine with the cache directory's absolute path, then
     * initialises ListenerHelper and DeviceFile with it, and returns true.
     */
    public static boolean init(Context context)
    {
        boolean ret;
        if(context == null)
        {
            ret = false;
        } else
        {
            mContext = context.getApplicationContext();
            QLog.i(TAG, 2, "init");
            JNICallBackNotifyCenter.setContext(mContext);
            TencentIMEngine.initApp(mContext.getCacheDir().getAbsolutePath());
            ListenerHelper.getInstance().init(mContext);
            DeviceFile.setContext(mContext);
            ret = true;
        }
        return ret;
    }

    public static void setFileRecvLocation(String filePath)
    {
        FileDownloadUtil.setFileRecvLocation(filePath);
    }

    public static void setFileAutoDownloadQueryFunction(IFileAutoDownloadQueryCallback callback)
    {
        DeviceFile.setAudoDownloadQueryFunction(callback);
    }

    /**
     * Acts only when init has stored a context, so a call before init or a second call does
     * nothing; it logs out of the engine before clearing mContext and shutting ListenerHelper
     * down.
     */
    public static void destory()
    {
        QLog.i(TAG, 2, "unInit");
        if(mContext != null)
        {
            logout();
            mContext = null;
            ListenerHelper.getInstance().unInit();
        }
    }

    public static void login(String appid, String key, String uin, String token, ILoginCallback callback, IOnlineStatusCallback onlineCallback, boolean highConnect)
    {
        // appid, key and uin keep their positions, token is passed as the sig, openId is null with
        // type 0, and token also becomes openIdSig.
        login(appid, key, uin, token, null, 0, token, callback, onlineCallback, highConnect);
    }

    public static void login(String appid, String key, String uin, String sig, String openId, int openIdType, String openIdSig, ILoginCallback callback, IOnlineStatusCallback onlineCallback, boolean highConnect)
    {
        QLog.i(TAG, 2, (new StringBuilder()).append("login appid:").append(appid).toString());
        mAppId = appid;
        // these two app ids are refused with result code 25
        if(!"222222".equals(appid) && !"1300000607".equals(appid))
        {
            // Both callbacks are stored in ListenerHelper before the app id is parsed and the
            // engine login begins.
            ListenerHelper.getInstance().setLoginCallback(callback);
            ListenerHelper.getInstance().setOnlineStatusCallback(onlineCallback);
            // Integer.parseInt throws NumberFormatException for a non-numeric id or one beyond int
            // range, such as "12345678901", and that happens after the callbacks above are already
            // stored.
            int appIdValue = Integer.parseInt(appid);
            // The engine receives an empty string instead of a null openId.
            if(openId == null){
                openId = "";
            }
            // A null sig throws NullPointerException here. The short overload passes its token as
            // both sig and openIdSig.
            boolean ret = TencentIMEngine.login(appIdValue, 0l, sig.getBytes(), uin, sig, openId, key, openIdType, openIdSig, highConnect);
            // An immediate engine refusal reaches the caller here as -1; on acceptance this method
            // reports nothing itself.
            if(!ret && callback != null){callback.onComplete(-1);}
            blogined = ret;
        } else
        if(callback != null){callback.onComplete(25);}
    }

    /**
     * The callback is stored under whatever id the engine returns, with no check for 0 or for a
     * null callback, unlike the request methods below.
     */
    public static void getImsig(IOnGetImUserSigCallback callback)
    {
        int reqId = TencentIMEngine.getImSig();
        ListenerHelper.getInstance().addGetImUserCallback(reqId, callback);
    }

    /**
     * Only asks the engine to log out; mContext and blogined keep their values, so checkHearBeat
     * still sees the last login result.
     */
    public static void logout()
    {
        QLog.i(TAG, 2, "logout");
        TencentIMEngine.logout();
    }

    /**
     * Common shape for the id-returning requests: the engine returns a request id, 0 means nothing
     * was started, the callback is registered only for a nonzero id, and the id goes back to the
     * caller for matching.
     */
    public static int editFriendInfo(long din, TXNewAIAudioFriendInfo info, IEditFriendInfoCallback callback)
    {
        int reqId = TencentIMEngine.editFriendInfo(din, info);
        if(callback != null && reqId != 0)
        {
            ListenerHelper.getInstance().onEditFriendInfo(reqId, callback);
        }
        return reqId;
    }

    /**
     * Returns -1 without calling the engine for a null or empty list; otherwise the list is copied
     * into an array of its own size and the engine's id is returned, so both -1 and 0 mean no
     * reply is pending.
     */
    public static int editFriendInfo(ArrayList<TXNewAIAudioFriendInfo> infos, IEditFriendInfoCallback callback)
    {
        int reqId = -1;
        if(infos != null && infos.size() > 0)
        {
            TXNewAIAudioFriendInfo infoAry[] = new TXNewAIAudioFriendInfo[infos.size()];
            reqId = TencentIMEngine.editFriendInfos(infos.toArray(infoAry));
            if(callback != null && reqId != 0)
            {
                ListenerHelper.getInstance().onEditFriendInfo(reqId, callback);
            }
        }
        return reqId;
    }

    public static int getQQMusicKey(String appid, String sig, String uin, IGetQQMusicKeyCallback callback)
    {
        // appid, sig and uin are forwarded as strings, unlike login, which parses the app id into
        // an int.
        int reqId = TencentIMEngine.getQQMusicKey(appid, sig, uin);
        if(callback != null && reqId != 0)
        {
            ListenerHelper.getInstance().onGetQQMusicKey(reqId, callback);
        }
        return reqId;
    }

    public static int uploadLogs(String filePath, String tag, IOnUploadLogsCallback callback)
    {
        int reqId = TencentIMEngine.uploadLogs(filePath, tag);
        if(callback != null && reqId != 0)
        {
            ListenerHelper.getInstance().onUploadLogs(reqId, callback);
        }
        return reqId;
    }

    /**
     * The engine id here is a long and is not returned, so the caller cannot match the reply by
     * id; data and the fixed 2251 are forwarded unchanged.
     */
    public static void uploadMiniFile(String data, IOnUploadMiniFileCallback callback)
    {
        long reqId = TencentIMEngine.uploadMiniFile(data, 2251);
        if(callback != null && reqId != 0L)
        {
            ListenerHelper.getInstance().onUploadMiniFile(reqId, callback);
        }
    }

    public static int getPidMusicConf(IGetPidMusicConfCallback callback)
    {
        int reqId = TencentIMEngine.getPidMusicConf();
        if(callback != null && reqId != 0)
        {
            ListenerHelper.getInstance().onGetPidMusicConf(reqId, callback);
        }
        return reqId;
    }

    public static int getProxyQQList(int start, int count, IGetProxyQQListCallback callback)
    {
        // start and count are passed to getMsgReceiverList as a paging window.
        int reqId = TencentIMEngine.getMsgReceiverList(start, count);
        if(callback != null && reqId != 0)
        {
            ListenerHelper.getInstance().onGetProxyQQList(reqId, callback);
        }
        return reqId;
    }

    public static int setProxyQQSwitchState(int state, ISetProxySwitchStateCallback callback)
    {
        // state is forwarded to setReceiveQQMsg and the reply is routed to the set-switch
        // callback.
        int reqId = TencentIMEngine.setReceiveQQMsg(state);
        if(callback != null && reqId != 0)
        {
            ListenerHelper.getInstance().onSetProxySwitchState(reqId, callback);
        }
        return reqId;
    }

    public static int getProxyQQSwitchState(long uin, IGetProxySwitchStateCallback callback)
    {
        // Reads the switch state through getUserExtInfo for the given uin.
        int reqId = TencentIMEngine.getUserExtInfo(uin);
        if(callback != null && reqId != 0)
        {
            ListenerHelper.getInstance().onGetProxyQQState(reqId, callback);
        }
        return reqId;
    }

    /**
     * Here only a positive id counts as success, and the method returns true for any positive id
     * even when no callback was given.
     */
    public static boolean setAccountInfoForSkill(ISetAccountInfoCallback callback)
    {
        QLog.i(TAG, 2, "setAccountInfoForSkill");
        int reqId = TencentIMEngine.bindLoginInfo();
        if(reqId > 0 && callback != null)
        {
            ListenerHelper.getInstance().setOnBindLoginInfoCallback(reqId, callback);
        }
        return reqId > 0;
    }

    public static boolean getBindLoginInfoFromServer(IGetBindLoginInfoCallback callback)
    {
        // Uses the same ListenerHelper method name as setAccountInfoForSkill with a different
        // callback type, so ListenerHelper tells the two replies apart by the overload chosen.
        int reqId = TencentIMEngine.getBindLoginInfo();
        if(reqId > 0 && callback != null)
        {
            ListenerHelper.getInstance().setOnBindLoginInfoCallback(reqId, callback);
        }
        return reqId > 0;
    }

    public static DeviceInfo[] getServerDeviceList()
    {
        // Converts the engine's server-side device list into this package's DeviceInfo array.
        return InnerTypeConvertUtil.convert(TencentIMEngine.getServerDeviceList());
    }

    public static DeviceInfo[] getNFCDeviceList()
    {
        // Same conversion for the devices found by the nearby scan that scanNFCDevice starts.
        return InnerTypeConvertUtil.convert(TencentIMEngine.getNFCDeviceList());
    }

    /**
     * true means the bind screen was started with an empty token, not that binding succeeded; null
     * context or device gives false and starts nothing.
     */
    public static boolean bindDevice(Context context, DeviceInfo deviceinfo)
    {
        boolean ret;
        if(context == null || deviceinfo == null)
        {
            ret = false;
        } else
        {
            bindDevice(context, deviceinfo, "");
            ret = true;
        }
        return ret;
    }

    /**
     * The parser supplies serial number, product id and token from a QR-code URL; false when the
     * context is null or the URL does not parse, true once the bind screen is launched.
     */
    public static boolean bindDevice(Context context, String url)
    {
        boolean ret = false;
        if(context != null)
        {
            QLog.i(TAG, 2, (new StringBuilder()).append("bindDevice url:").append(url).toString());
            DeviceScannerUtil.DeviceQRCodeParser parser = new DeviceScannerUtil.DeviceQRCodeParser();
            if(parser.parseQRCodeUrl(url))
            {
                DeviceInfo deviceInfo = new DeviceInfo();
                deviceInfo.serialNum = parser.strDevSN;
                deviceInfo.productId = parser.pid;
                bindDevice(context, deviceInfo, parser.strDevToken);
                ret = true;
            }
        }
        return ret;
    }

    /**
     * Converts to the datadef DeviceInfo, which goes into the bundle as a Serializable next to the
     * token, then starts BindActivity from the given context.
     */
    private static void bindDevice(Context context, DeviceInfo from, String token)
    {
        com.tencent.device.datadef.DeviceInfo devinfo = InnerTypeConvertUtil.convert(from);
        Intent intent = new Intent(context, BindActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(BindActivity.KEY_DEV_INFO, devinfo);
        bundle.putString(BindActivity.KEY_DEV_TOKEN, token);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * The unbind callback is stored first, even when deviceInfo is null and false is returned
     * without an engine call; the engine unbinds by serial number and product id.
     */
    public static boolean unBindDevice(DeviceInfo deviceInfo, IUnBindCallback unbindcallback)
    {
        ListenerHelper.getInstance().setUnBindCallback(unbindcallback);
        boolean ret = false;
        if(deviceInfo != null)
        {
            ret = TencentIMEngine.unBind(deviceInfo.serialNum, deviceInfo.productId);
        }
        return ret;
    }

    public static void fetchMultiAccountDevice(IMultiAccountDeviceCallback callback)
    {
        // The callback is stored before the fetch is sent, and it is not keyed by a request id.
        ListenerHelper.getInstance().setMultiAccountCallback(callback);
        TencentIMEngine.fetchMultiAccountDeviceList();
    }

    public static void setKickOutCallback(IKickOutCallback callback)
    {
        ListenerHelper.getInstance().setKickOutCallback(callback);
    }

    public static void setDiscovrSkillPushCallback(IDiscoverSkillCallback discoverSkillCallback)
    {
        ListenerHelper.getInstance().setDiscoverSkillCallback(discoverSkillCallback);
    }

    public static void scanNFCDevice()
    {
        // Always passes true to the nearby scan.
        TencentIMEngine.scanNearByDevice(true);
    }

    public static void scanDeviceBySN(int productId, String sn, String token)
    {
        // Starts a scan for one device by product id, serial number and token.
        TencentIMEngine.startDeviceScan(productId, sn, token);
    }

    public static boolean FreqCheckForSendDPMsg()
    {
        return TencentIMEngine.FreqCheckForSendDPMsg();
    }

    /**
     * The callback goes to QLog, which then sends its log lines there.
     */
    public static void setLogFunction(ILogFunctionCallback callback)
    {
        QLog.setLogFunction(callback);
    }

    public static long sendDataPointMsg(long dinTo, DataPoint data, boolean onlyOnline, int onLostPolicy, int interval, IDataPointSendCallback callback)
    {
        // MsgHandle.makeCookie supplies the request id; the overload below does the sending.
        int reqId = MsgHandle.makeCookie();
        return sendDataPointMsg(reqId, dinTo, data, onlyOnline, onLostPolicy, interval, callback);
    }

    public static long sendDataPointArrayMsg(long dinTo, DataPoint data[], boolean onlyOnline, int onLostPolicy, int interval, IDataPointSendCallback callback)
    {
        int reqId = MsgHandle.makeCookie();
        return sendDataPointArrayMsg(reqId, dinTo, data, onlyOnline, onLostPolicy, interval, callback);
    }

    public static long sendDataPointMsg(int reqId, long dinTo, DataPoint data, boolean onlyOnline, int onLostPolicy, int interval, IDataPointSendCallback callback)
    {
        // For this call the engine returns 0 on success, the reverse of the id-returning calls. On
        // success the callback is registered under the caller's reqId and reqId is returned;
        // otherwise 0 is returned. For reqId 57 and engine result 3 the method returns 0 and
        // registers nothing. A caller-chosen reqId of 0 therefore returns 0 either way.
        int ret = TencentIMEngine.sendCCDataPointMsg(InnerTypeConvertUtil.convert(data), reqId, dinTo, onlyOnline, onLostPolicy, interval);
        if(callback != null && ret == 0)
        {
            ListenerHelper.getInstance().onSendDPMsg(reqId, onlyOnline, callback);
        }
        return ret != 0 ? 0 : reqId;
    }

    public static long sendDataPointArrayMsg(int reqId, long dinTo, DataPoint data[], boolean onlyOnline, int onLostPolicy, int interval, IDataPointSendCallback callback)
    {
        // Same success rule as the single data point version, with the whole converted array sent
        // in one call.
        int ret = TencentIMEngine.sendCCDataPointArrayMsg(InnerTypeConvertUtil.convert(data), reqId, dinTo, onlyOnline, onLostPolicy, interval);
        if(callback != null && ret == 0)
        {
            ListenerHelper.getInstance().onSendDPMsg(reqId, onlyOnline, callback);
        }
        return ret != 0 ? 0 : reqId;
    }

    /**
     * The text goes out as a string data point with the fixed property id 10000 and api name
     * set_data_point; its value is JSON with msg_time, msgSeq, text and senderDin, the last set to
     * the destination din. A JSONException returns 0 before anything is sent.
     */
    public static long sendTextMsg(long dinTo, String text, long msgtime, long msgSeq, IMsgSendCallback callback)
    {
        com.tencent.device.JNICallCenter.DataPoint data = new com.tencent.device.JNICallCenter.DataPoint();
        data.mApiName = "set_data_point";
        data.mDin = dinTo;
        data.mProperityId = 10000;
        try
        {
            JSONObject json = new JSONObject();
            json.put("msg_time", msgtime);
            json.put("msgSeq", msgSeq);
            json.put("text", text);
            json.put("senderDin", dinTo);
            data.mValue = json.toString();
        }
        catch(JSONException e)
        {
            Log.e(TAG, "exception", e);
            return 0L;
        }
        data.mValueType = "string";
        int reqId = MsgHandle.makeCookie();
        // Sent with onlyOnline false, on-lost policy -1 and interval 3; the return rule is the
        // same as sendDataPointMsg, 0 on failure, otherwise the generated cookie.
        int ret = TencentIMEngine.sendCCDataPointMsg(data, reqId, dinTo, false, -1, 3);
        if(callback != null && ret == 0)
        {
            ListenerHelper.getInstance().onSendDPMsg(reqId, false, callback);
        }
        return ret != 0 ? 0 : reqId;
    }

    public static long sendAudioMsg(long dinTo, String filepath, int duration, IFileMsgSendCallback callback)
    {
        // Here the engine returns the request id itself, and a nonzero id means the send started.
        int reqId = TencentIMEngine.sendAudioMsg(dinTo, filepath, duration);
        if(callback != null && reqId != 0)
        {
            ListenerHelper.getInstance().onSendDPMsg(reqId, false, callback);
        }
        return reqId;
    }

    /**
     * Logs the flag and pings the engine only after an accepted login call.
     */
    public static void checkHearBeat() {
        QLog.d(TAG, 2, "checkHearBeat: " + blogined);
        if(blogined){
            TencentIMEngine.checkHearBeat();
        }
    }

    public static long sendImageMsg(long dinTo, String filepath, String thumbpath, IFileMsgSendCallback callback)
    {
        int reqId = TencentIMEngine.sendImageMsg(dinTo, filepath, thumbpath);
        if(callback != null && reqId != 0)
        {
            ListenerHelper.getInstance().onSendDPMsg(reqId, false, callback);
        }
        return reqId;
    }

    public static long sendVideoMsg(long dinTo, String filePath, int duration, String thumbPath, IFileMsgSendCallback callback)
    {
        // File.length returns 0 for a missing file, so that size is sent rather than an error; a
        // null thumbPath is sent as an empty string.
        File videoFile = new File(filePath);
        int reqId = TencentIMEngine.sendVideoMsg(dinTo, filePath, videoFile.length(), duration, thumbPath != null ? thumbPath : "");
        if(callback != null && reqId != 0)
        {
            ListenerHelper.getInstance().onSendDPMsg(reqId, false, callback);
        }
        return reqId;
    }

    public static void updatedevicestatus()
    {
        TencentIMEngine.updateDeviceStatus();
    }

    public static long sendFileTo(long dinTo, String path, byte fileKey[], String importParam, IFileMsgSendCallback callback)
    {
        // The id comes from DeviceFile as a long, and the callback is registered through
        // onSendFileTo rather than onSendDPMsg.
        long reqId = DeviceFile.sendFileTo(dinTo, path, fileKey, importParam);
        if(callback != null && reqId != 0L)
        {
            ListenerHelper.getInstance().onSendFileTo(reqId, callback);
        }
        return reqId;
    }

    public static void uploadFile(String data, IFileMsgSendCallback callback)
    {
        // Same as sendFileTo but the id is not returned to the caller.
        long reqId = DeviceFile.uploadFile(data);
        if(callback != null && reqId != 0L)
        {
            ListenerHelper.getInstance().onSendFileTo(reqId, callback);
        }
    }

    public static long downloadMsgFile(FileDownloadInfo info, IMsgFileDownloadCallback callback)
    {
        // info must not be null; the result is FileDownloadUtil's return for the info's key,
        // channel and type.
        return FileDownloadUtil.downloadFile(info.fileKey, info.fileChanel, info.fileType);
    }

    public static DeviceInfo getDeviceInfoBySerialNum(String sn, int pid)
    {
        // Looks up a device by serial number and product id in the engine and converts it to this
        // package's DeviceInfo.
        return InnerTypeConvertUtil.convert(TencentIMEngine.getDeviceInfoBySerialNum(sn, pid));
    }

    public static void initVoiceLink(int type, String ssid, String deviceSN, boolean openBluetooth, IVoiceLinkListener callback)
    {
        // Any previous voice-link session is torn down first, so calling this twice does not leave
        // two set up; it passes mContext, so init must have run.
        unInitVoiceLink();
        VoiceLinkProcessor.getInstance().init(mContext, ssid, deviceSN, type, openBluetooth, callback);
    }

    public static void startVoiceLink(String account, String sig, int highConn)
    {
        // Meant to follow initVoiceLink, which gives VoiceLinkProcessor its context, SSID and
        // listener.
        VoiceLinkProcessor.getInstance().start(account, sig, highConn);
    }

    public static void unInitVoiceLink()
    {
        VoiceLinkProcessor.getInstance().unInit();
    }

    public static void cancelFileTransfer(long fileKey)
    {
        DeviceFile.cancelTransfer(fileKey);
    }

    /**
     * Each register and unRegister pair adds or removes a listener through ListenerHelper's
     * overload for that listener type.
     */
    public static void registerAdminUnBindChange(IAdminUnBindListener listener)
    {
        ListenerHelper.getInstance().addListener(listener);
    }

    public static void unRegisterAdminUnBindChange(IAdminUnBindListener listener)
    {
        ListenerHelper.getInstance().removeListener(listener);
    }

    public static void registerDeviceListChange(IDeviceListListener listener)
    {
        // Logged at error level only to trace registration.
        QLog.e(TAG, 2, "registerDeviceListChange");
        ListenerHelper.getInstance().addListener(listener);
    }

    public static void unRegisterDeviceListChange(IDeviceListListener listener)
    {
        QLog.e(TAG, 2, "unRegisterDeviceListChange");
        ListenerHelper.getInstance().removeListener(listener);
    }

    public static void registerReLoginOpenSdkChange(IReLoginOpenSdkListener listener)
    {
        ListenerHelper.getInstance().addListener(listener);
    }

    public static void unRegisterReLoginOpenSdkChange(IReLoginOpenSdkListener listener)
    {
        ListenerHelper.getInstance().removeListener(listener);
    }

    public static void registerGetValidTokenForRenewA2(IGetValidTokenForRenewA2Listener listener)
    {
        ListenerHelper.getInstance().addListener(listener);
    }

    public static void unRegisterGetValidTokenForRenewA2(IGetValidTokenForRenewA2Listener listener)
    {
        ListenerHelper.getInstance().removeListener(listener);
    }

    public static void registerBinderListChange(IBinderListChangeListener listener)
    {
        ListenerHelper.getInstance().addListener(listener);
    }

    public static void unRegisterBinderListChange(IBinderListChangeListener listener)
    {
        ListenerHelper.getInstance().removeListener(listener);
    }

    public static int refreshRecvQQFriendList(IRefreshRecvQQFriendListCallback callback)
    {
        // Same id rule as the other requests: callback registered only for a nonzero id.
        int reqId = TencentIMEngine.refreshRecvQQFriendList();
        if(callback != null && reqId != 0)
        {
            ListenerHelper.getInstance().refreshRecvQQFriendList(reqId, callback);
        }
        return reqId;
    }

    public static int setName2Uin(long owner, long target, String name, long nameContainer, ISetName2UinCallback callback)
    {
        // owner, target, name and nameContainer are forwarded unchanged; callback registered for a
        // nonzero id.
        int reqId = TencentIMEngine.setName2Uin(owner, target, name, nameContainer);
        if(callback != null && reqId != 0)
        {
            ListenerHelper.getInstance().onSetName2Uin(reqId, callback);
        }
        return reqId;
    }

    public static HashMap<String,AIAudioEngine.NameUinBindInfo> getName2Uin(long din, TDAIAudio.IGetName2UinListCallback callback)
    {
        // The map is read synchronously from AIAudioEngine and cast to HashMap, which throws
        // ClassCastException if another Map type comes back; the callback is added without a
        // request id.
        HashMap<String,AIAudioEngine.NameUinBindInfo> infos = (HashMap<String,AIAudioEngine.NameUinBindInfo>)AIAudioEngine.getName2UinList(din);
        if(callback != null)
        {
            ListenerHelper.getInstance().addName2UinCallback(callback);
        }
        return infos;
    }

    public static int sendAIVocCmd(int cmdType, String appId, String instanceId, ISendAIVocCmdCallback callback)
    {
        // The callback is registered for any returned id, including 0, whenever it is non-null.
        int reqId = TencentIMEngine.sendAIVocCmd(cmdType, appId, instanceId);
        if(callback != null)
        {
            ListenerHelper.getInstance().addSendAIVocCmdCallback(reqId, callback);
        }
        return reqId;
    }

    public static void registerDataPointReceive(IDataPointListener listener)
    {
        ListenerHelper.getInstance().addListener(listener);
    }

    public static void unRegisterDataPointReceive(IDataPointListener listener)
    {
        ListenerHelper.getInstance().removeListener(listener);
    }

    public static void registerTextMsgReceive(ITextMsgListener listener)
    {
        ListenerHelper.getInstance().addListener(listener);
    }

    public static void unRegisterTextMsgReceive(ITextMsgListener listener)
    {
        ListenerHelper.getInstance().removeListener(listener);
    }

    public static void registerAudioMsgReceive(IAudioMsgListener listener)
    {
        ListenerHelper.getInstance().addListener(listener);
    }

    public static void unRegisterAudioMsgReceive(IAudioMsgListener listener)
    {
        ListenerHelper.getInstance().removeListener(listener);
    }

    public static void registerFileTransfer(IFileTransferListener listener)
    {
        ListenerHelper.getInstance().addListener(listener);
    }

    public static void unRegisterFileTransfer(IFileTransferListener listener)
    {
        ListenerHelper.getInstance().removeListener(listener);
    }

    /**
     * A null device throws before the callback is stored; the callback is stored before the engine
     * call, not keyed by id.
     */
    public static void setRemark(DeviceInfo devinfo, String remark, ISetRemarkCallback callback)
    {
        if(devinfo == null){ throw new RuntimeException("setRemark deviceInfo cannot be null.");}
        ListenerHelper.getInstance().onSetRemarkCallback(callback);
        TencentIMEngine.setRemark(devinfo.serialNum, devinfo.productId, remark);
    }

    public static ProductInfo getProductInfo(int productid)
    {
        // Returned straight from the engine, with no conversion.
        return TencentIMEngine.getProductInfo(productid);
    }

    public static ProductNetLinkInfo getProductNetLinkInfo(int productid)
    {
        return TencentIMEngine.getProductNetLinkInfo(productid);
    }

    public static void setQQHeadIcon(Bitmap localBitmap)
    {
        // Stored on MobileQQObject; this class does not read it back.
        MobileQQObject.setHead(localBitmap);
    }

    public static void setQQNickName(String str)
    {
        MobileQQObject.setNickname(str);
    }

    public static long getSelfUin()
    {
        return TencentIMEngine.getSelfUin();
    }

    /**
     * Linear scan of the engine's cached device list; returns the first entry whose din matches,
     * or null when none does or the list is empty.
     */
    public static DeviceInfo getDeviceInfo(long din)
    {
        DeviceInfo devInfo = null;
        for(DeviceInfo info : TencentIMEngine.mDeviceInfos)
        {
            if(info.din == din)
            {
                devInfo = info;
                break;
            }
        }
        return devInfo;
    }
    
    /**
     * Builds an icon URL from the product id. For 123: "123" is shorter than 8, so it becomes
     * "00000000123", the last 8 characters are "00000123", the slices are 00, 00, 01 and 23, and
     * the file name is 123.
     */
    public static String getDeviceUrl(int productId) {
        String deviceIcon = "";
        // The string comes from concatenating an int, so it always has at least one character and
        // the isEmpty test always passes.
        String productIdStr = String.valueOf(productId + "");
        if (!TextUtils.isEmpty(productIdStr)) {
            if(productIdStr.length() < 8) {
                StringBuilder sb = new StringBuilder("00000000");
                sb.append(productIdStr);
                productIdStr = sb.toString();
            }
            // Keeps only the last 8 characters, so a 10-digit id such as 1234567890 yields
            // "34567890" while the file name keeps all 10 digits.
            productIdStr = productIdStr.substring(productIdStr.length() - 8);
            deviceIcon = String.format(URI_DEVICE_ICON_FORMAT, new Object[] {
                productIdStr.substring(0, 2), productIdStr.substring(2, 4),
                productIdStr.substring(4, 6), productIdStr.substring(6, 8), String.valueOf(productId) });
            Log.d(TAG, deviceIcon);
        }
        return deviceIcon;
    }

    public static void getFriendList(int start, int count, IGetFriendListCallback callback)
    {
        // Logged at error level only to trace the paging window.
        Log.e(TAG, "getFriend list startIdx: " + start + ", reqNum: " + count);
        int reqId = TencentIMEngine.getFriendList(start, count);
        // The callback is stored under the returned id without checking the id or the callback.
        ListenerHelper.getInstance().OnGetFriendListCallback(reqId, callback);
    }

    public static boolean queryOTAUpdate(DeviceInfo devinfo, int from, IQueryOTAUpdateCallback callback)
    {
        // A null device throws RuntimeException before the engine is called.
        if(devinfo == null){ throw new RuntimeException("queryOTAUpdate deviceInfo cannot be null.");}
        boolean ret = false;
        int reqId = TencentIMEngine.queryOTAUpdate(devinfo.serialNum, devinfo.productId, from);
        QLog.e(TAG, 2, (new StringBuilder()).append("queryOTAUpdate cookie: ").append(reqId).toString());
        // Only a positive cookie counts as success; the callback is then stored even if it is
        // null.
        if(reqId > 0)
        {
            ret = true;
            ListenerHelper.getInstance().onQueryOTAUpdateCallback(callback, reqId);
        }
        return ret;
    }

    public static void sendOTAMsg(long din, int type)
    {
        // Forwards the din and type to the engine; no reply is tracked here.
        TencentIMEngine.sendOtaMsg(din, type);
    }
    
    public static boolean getDeviceShareToken(long din,
            IGetDeviceShareTokenCallback callback) {
        // Returns true for any positive id, but the callback is only stored when it is non-null.
        int requestId = TencentIMEngine.getDeviceShareToken(din);
        if (requestId > 0 && callback != null) {
            ListenerHelper.getInstance().setGetDeviceShareTokenCallback(
                    requestId, callback);
        }
        return requestId > 0;
    }

    public static boolean authReqeustByDin(long friendUin, String groupId,
            int keyLen, IAuthRequestResultCallback callback) {
        // A null groupId is sent as an empty string; the engine answers with a boolean, not a
        // request id.
        boolean ir = TencentIMEngine.authRequestByDin(friendUin,
                groupId == null ? "" : groupId, keyLen);
        if (ir) {
            ListenerHelper.getInstance().setAuthRequestResultCallback(callback);
        }
        return ir;
    }
    
    public static boolean authConfirm(long friendUin,long reqId, boolean isAllow, IAuthConfirmResultCallback callback) {
        // Like authReqeustByDin, the callback is kept only when the engine accepts, without a
        // request id.
        boolean ir = TencentIMEngine.authConfirm(friendUin, reqId, isAllow);
        if (ir) {
            ListenerHelper.getInstance().setAuthConfirmResultCallback(callback);
        }
        return ir;
    }
    
    public static boolean getAvSDKSigInfo(int type, int flag, IGetAvSDKSigInfoResultCallback callback) {
        // Returns true only when the id is positive and a callback was given, so a request that
        // was sent without a callback still reports false.
        int reqId = TencentIMEngine.getAvSDKSigInfo(type, flag);
        boolean ir = false;
        if (reqId > 0 && callback != null) {
            ir = true;
            ListenerHelper.getInstance().setGetAvSDKSigInfoResultCallback(
                    reqId, callback);
        }
        return ir;
    }
    
    public static boolean getDeviceLocation(long uin, IGetDeviceLocationCallback callback) {
        // Same rule: true needs both a positive id and a non-null callback.
        int reqId = TencentIMEngine.getDeviceLocation(uin);
        boolean requestState = false;
        if (reqId > 0 && callback != null) {
            requestState = true;
            ListenerHelper.getInstance()
                    .setGetDeviceLocationCallback(reqId, callback);
        }
        return requestState;
    }
    
    public static boolean setDeviceLocation(long din, String city,
            String province, String country, String address,
            ISetDeviceLocationCallback callback) {
        // The parameters arrive as city, province, country, address, but the engine receives them
        // as country, province, city, address.
        int reqId = TencentIMEngine.setDeviceLocation(din, country, province,
                city, address);
        boolean requestState = false;
        if (reqId > 0 && callback != null) {
            requestState = true;
            ListenerHelper.getInstance().setSetDeviceLocationCallback(reqId,
                    callback);
        }
        return requestState;
    }
    public static boolean queryAppCurEnvType(IQueryAppCurEnvTypeCallback callback) {
        boolean requestState = false;
        // Same rule as getDeviceLocation: a positive id and a non-null callback are both needed
        // for true.
        int  reqId = TencentIMEngine.queryAppCurEnvType();
        if (reqId > 0 && callback != null) {
            requestState = true;
            ListenerHelper.getInstance().setQueryAppCurEnvTypeCallback(
                    reqId, callback);
                }
        return requestState;
   }

    public static boolean setAppEnv(int type, ISetAppEnvCallback callback) {
        boolean requestState = false;
        // type is forwarded unchanged; the reply is routed by the positive id.
        int  reqId = TencentIMEngine.setAppEnv(type);
        if (reqId > 0 && callback != null) {
            requestState = true;
            ListenerHelper.getInstance().setSetAppEnvCallback(
                    reqId, callback);
        }
        return requestState;
    }
    
    public static boolean eraseAIAppInfo(long uin, ICommonRequestCallback callback) {
        boolean requestState = false;
        // Uses the shared common callback, keyed by this call's id.
        int  reqId = TencentIMEngine.eraseAIAppInfo(uin);
        if (reqId > 0 && callback != null) {
            requestState = true;
            ListenerHelper.getInstance().setCommonRequestCallback(
                    reqId, callback);
        }
        return requestState;
    }
    
    public static boolean shareDeviceToQQ(long owner, String shareQQList, long[] shareUins, long time, String message, String picUrl, String extra, ICommonRequestCallback callback) {
        // All sharing fields are forwarded unchanged; true needs a positive id and a non-null
        // callback.
        int  reqId = TencentIMEngine.shareDeviceToQQ(owner, shareQQList, shareUins, time, message, picUrl, extra);
        boolean requestState = false;
        if (reqId > 0 && callback != null) {
            requestState = true;
            ListenerHelper.getInstance().setCommonRequestCallback(
                    reqId, callback);
                }
        return requestState;
    }

    public static boolean unBindShareDevice(long email, long[] shareUins, long time, ICommonRequestCallback callback) {
        boolean requestState = false;
        // email, shareUins and time are forwarded unchanged; the common callback is keyed by the
        // returned id.
        int  reqId = TencentIMEngine.unBindShareDevice(email, shareUins, time);
        if (reqId > 0 && callback != null) {
            requestState = true;
            ListenerHelper.getInstance().setCommonRequestCallback(
                    reqId, callback);
        }
        return requestState;
    }
    
}
