/*
 * Bridges app code and a native SDK: a static initializer loads three native libraries, the native
 * methods send requests into them, and the static callbacks, which native code calls per the
 * section note, carry results back. Most callbacks hand their arguments straight to the
 * ListenerHelper singleton. Others pack them into a Bundle on an Intent with a "tds_" or
 * "android.intent" action and post it through JNICallBackNotifyCenter. Shared static state ties
 * some methods together: onDeviceListChange refills mDeviceInfos, onVoiceLinkNotify sets or clears
 * voiceData for getVoiceLinkData, and timePerfStart records start times in timeRecord.
 */
package com.tencent.device.JNICallCenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;

import com.tencent.device.appsdk.AIFeedInfo;
import com.tencent.device.appsdk.DeviceInfo;
import com.tencent.device.appsdk.TDC2CMsgManager;
import com.tencent.device.appsdk.msg.MsgHandle;
import com.tencent.device.appsdk.utils.InnerTypeConvertUtil;
import com.tencent.device.appsdk.utils.ListenerHelper;
import com.tencent.device.av.DeviceVideoController;
import com.tencent.device.datadef.DeviceEntryInfo;
import com.tencent.device.datadef.DevicePublicInfo;
import com.tencent.device.datadef.IDeviceNetSender;
import com.tencent.device.datadef.MsgPack;
import com.tencent.device.datadef.ProductInfo;
import com.tencent.device.datadef.ProductNetLinkInfo;
import com.tencent.device.info.TXAIAudioDeviceUserInfo;
import com.tencent.device.info.TXAIAudioPlayInfo;
import com.tencent.device.info.TXAIC2CMsg;
import com.tencent.device.info.TXAIExtendInfo;
import com.tencent.device.info.TXAINewAudioPlayState;
import com.tencent.device.info.TXMusicConfInfo;
import com.tencent.device.info.TXNewAIAudioAlarmInfo;
import com.tencent.device.info.TXNewAIAudioFriendInfo;
import com.tencent.mobileqq.utils.QLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;

/**
 * Holds only static members, so every caller shares one set of state and one native binding. The
 * callbacks are matched from native code by name and parameter list, including the private ones,
 * so renaming a callback or changing its parameters only fails at run time when native code looks
 * it up.
 */
public class TencentIMEngine {

    /**
     * Must stay above the static block. Static initializers run in source order, so TAG is already
     * set when a library-load failure is logged there.
     */
    private static final String TAG = TencentIMEngine.class.getSimpleName();

    /**
     * DEFAULT and SRV share the value 1, so choosing the default channel is the same as server
     * relay. SRV_NFC (3) falls back to NFC only when the server can't be reached.
     */
    public static final int MSG_CHANNEL_DEFAULT = 1; // 默认消息通道
    public static final int MSG_CHANNEL_SRV = 1; // 发送到设备的消息，通过服务器转发
    public static final int MSG_CHANNEL_NFC = 2;
    public static final int MSG_CHANNEL_SRV_NFC = 3; // 如果服务器可达，发送服务器转发；如果服务器不可达，再发NFC

    /**
     * -1 is a sentinel, not a duration. Per the note, it marks a message as time-limited by
     * default.
     */
    public static final int MSG_LIFE_TIME_DEFAULT = -1; // 默认属于时效性消息

    // 小文件传输类型 2108:音频 2154:图片 2201:视频 2251:其他
    public static final int MINITRANSFER_FILETYPE_AUDIO = 2108;
    /**
     * These four codes are exact values, not a range. A fileType outside them matches none of the
     * listed kinds.
     */
    public static final int MINITRANSFER_FILETYPE_IMAGE = 2154;
    public static final int MINITRANSFER_FILETYPE_VIDEO = 2201;
    public static final int MINITRANSFER_FILETYPE_OTHER = 2251;

    /**
     * Public, mutable and shared. onDeviceListChange clears it and then refills it from the native
     * server list, so a reader during that refresh can see it empty or part-filled.
     */
    public static ArrayList<DeviceInfo> mDeviceInfos = new ArrayList<DeviceInfo>();

    /**
     * Starts as null and holds a value only once some caller assigns it.
     */
    public static Bundle sDeviceScanResultData = null;

    /**
     * Maps a caller-chosen key to the SystemClock.elapsedRealtime() value taken by timePerfStart.
     * Reusing a key overwrites the earlier start time.
     */
    private static HashMap<String,Long> timeRecord = new HashMap<String,Long>();

    /**
     * 获取PCM数据
     */
    private static short[] voiceData = null;

    // 加载native库，单个库加载失败只记录日志
    static {
        // Loaded one by one in this order. A failure is logged and the loop moves on, so later
        // libraries still load. A native method whose library failed to load throws
        // UnsatisfiedLinkError only when it is called.
        String[] libs = {"Audio", "xplatform", "txappsdk"};
        for (String lib : libs) {
            try {
                System.loadLibrary(lib);
            } catch (UnsatisfiedLinkError e) {
                Log.e(TAG, e.getMessage());
            }
        }
    }

    //==========================================================================================================================
    // 收集和实现native调用java的函数

    public static int getPlayInfo(String localID, String onlineID, String tag) {
        // Returns 1 unless the native request runs. The tag must be non-null, because tag.equals
        // is called before anything else.
        int ret = 1;
        // A "tmp" tag never reaches native code. OnGetPlayInfo fires at once with cookie 1, error
        // 0, an empty message and null music info, and the method returns 1.
        if (tag.equals("tmp")) {
            OnGetPlayInfo(1, 0, "", null);
        } else {
            // Calls the four-argument native overload, adding this account's own id from
            // getSelfUin. Its int result becomes the return value.
            ret = getPlayInfo(getSelfUin(), localID, onlineID, tag);
        }
        return ret;
    }

    static void onSendCommonContrlCMDResult(int cookie, int err_code, String err_msg) {
        QLog.d("SendCommonContrlCMD", 2, "cookie "+cookie + " errCode" + err_code + " errText " + err_msg);
        // Cookie, error code and message reach the listener unchanged. The log line only mirrors
        // them.
        ListenerHelper.getInstance().onSetSendCommonControlResult(cookie, err_code, err_msg);
    }

    static void onGetPlayList(int cookie, int playListTotal, String err_msg
            , TXAIAudioPlayInfo[] listInfoArray, boolean bFinish) {
        // All five values, including the bFinish flag, pass straight through. No partial pages are
        // buffered here.
        ListenerHelper.getInstance().onGetPlayListResult(cookie, playListTotal, err_msg,listInfoArray, bFinish);
    }

    static void onPlay(int cookie, int err_code, String err_msg) {
        QLog.d("onPlay", 2, "cookie "+cookie + " errCode" + err_code + " errText " + err_msg);
        ListenerHelper.getInstance().onPlayResult(cookie, err_code, err_msg);
    }

    static void OnGetPlayInfo(int cookie, int err_code, String err_msg, TXAIAudioPlayInfo musicInfo) {
        QLog.d("OnGetPlayInfo", 2, "cookie "+cookie + " errCode " + err_code + " musicInfo " + musicInfo);
        // musicInfo may be null, for example on the "tmp" path of getPlayInfo, and it is forwarded
        // as is.
        ListenerHelper.getInstance().onSetGetPlayInfoResult(cookie, err_code, err_msg, musicInfo);
    }

    static void onReceivePlayState(long din, TXAINewAudioPlayState state, TXAIAudioPlayInfo musicInfo) {
        QLog.d("onReceivePlayState", 2, "din "+din + " state " + state + " musicInfo " + musicInfo);
        // din identifies the device whose play state changed. The state and musicInfo objects are
        // handed on without copying.
        ListenerHelper.getInstance().onPlayStatusChange(din, state, musicInfo);
    }

    public static void OnReceivePushDeviceQQMsgProxy(long din, int iProxyState) {
        QLog.d("OnReceivePushDeviceQQMsgProxy", 2, "din "+din + " playState " + iProxyState);
        // iProxyState reaches the listener untouched. The log labels it "playState" but it is the
        // same value.
        ListenerHelper.getInstance().OnReceivePushDeviceQQMsgProxy(din, iProxyState);
    }

    static void onDeviceBindFlow(String cmd, int result, int errCode, int productType,
                                 long deviceId, long binderUin, boolean publicDevice, String deviceName,
                                 String serialNumber, String token) {
        // Everything is wrapped in try/catch, so a failure while building the bundle or notifying
        // is printed and never propagates back into the native caller.
        try {
            QLog.d("DeviceBindFlow", 2, "DeviceBindFlowNotify cmd: " + cmd +
                    " result:" + result + " errCode:" + errCode);
            Bundle data = new Bundle();
            data.putInt("result", result);
            data.putString("cmd", cmd);
            // The key is "errorCode", not "errCode". Receivers must read that spelling, next to
            // "result" and "cmd".
            data.putInt("errorCode", errCode);
            data.putInt("productType", productType);
            data.putLong("deviceId", deviceId);
            data.putLong("binderUin", binderUin);
            data.putBoolean("publicDevice", publicDevice);
            data.putString("deviceName", deviceName);
            data.putString("serialNumber", serialNumber);
            data.putString("token", token);

            Intent intent = new Intent();
            // Receivers subscribe to "tds_onBindFlowNotify" and read the ten keys set above.
            intent.setAction("tds_onBindFlowNotify");
            intent.putExtras(data);
            JNICallBackNotifyCenter.getInstance().Notify(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Progress callback for a data-point file send. The cookie ties it to one send, and the
     * listener gets sent and total as plain longs.
     */
    public static void OnDataPointFileMsgProgress(int cookie, long sent, long total) {
        float progress = (float) ((float) sent * 1.0 / (float) total);
        ListenerHelper.getInstance().onSendDPMsgFileTransferProgress(cookie, sent, total);
    }

    public static void OnDataPointFileMsgSendRet(int cookie, int ret) {
        // ret reaches the same listener method as OnSendCCDataPointMsgResult, which calls it with
        // 0 or 1.
        ListenerHelper.getInstance().onSendDPMsgComplete(cookie, ret);
    }

    /**
     * 上报统计数据
     * @param json_str              json string for statistics.
     * @param cb_cookie             cb cookie.
     */
    public static void OnReport(String json_str, int cb_cookie) {
    }

    /**
     * 上报统计数据
     * @param json_str              json string for statistics.
     * @param cb_cookie             cb cookie.
     * @param from_uin              the from uin or din
     * @param from_sub_id           the from sub id
     *
     */
    public static void OnReport(String json_str, int cb_cookie, int from_uin, String from_sub_id){
    }

    public static void onEditFriendInfo(int cookie, int err_code, long din, String err_msg) {
        // Logged at error level whatever err_code is, so success results also show up in error
        // logs.
        QLog.e(TAG, 2, "onEditFriendInfo, cookie: "+ cookie +
                "err_code: " + err_code + ",uin: " + din);
        ListenerHelper.getInstance().onEditFriendInfoComplete(cookie, err_code, err_msg, din);
    }

    public static void OnGetMusicPayInfo(int cookie, int err_code, String err_msg,
                                          TXMusicConfInfo[] infos) {
        // Null-safe count used only for the log line. A null infos array is still passed to the
        // listener as null.
        int size = infos == null? 0: infos.length;
        QLog.e(TAG, 2, "onGetPidMusicConf, cookie: "+ cookie +
                "err_code: " + err_code + ", infos size: " + size);
        ListenerHelper.getInstance().onGetPidMusicConfComplete(cookie, err_code, err_msg, infos);
    }

    static void onUploadLogs(int cookie, int err_code, String err_msg) {
        // Plain pass-through. The cookie matches the one native code issued for the uploadLogs
        // request.
        ListenerHelper.getInstance().onUploadLogs(cookie,err_code,err_msg);
    }

    public static void onGetQQMusicKey(int cookie, int err_code, String err_msg,
                                       long expired_time, String key) {
        // expired_time and key reach the listener unchanged. No caching of the key happens here.
        ListenerHelper.getInstance().onGetQQMusicKeyComplete(cookie, err_code, err_msg, expired_time, key);
    }

    public static void OnGetValidTokenForRenewA2() {
        // No arguments: this only signals the listener, which has to fetch any token itself.
        ListenerHelper.getInstance().onGetValidTokenForRenewA2();
    }

    /**
     * 返回消息过滤名单
     * @param cookie			请求标识
     * @param err_code			错误码
     * @param err_msg			错误描述
     * @param nTotal			消息过滤名总个数
     * @param nIndex			分页起始uin下标
     * @param listArray			消息过滤名单
     */
    public static void onQQMsgCollectionList(int cookie, int err_code, String err_msg, int nTotal,
                                             int nIndex, TXNewAIAudioFriendInfo [] listArray,
                                             TXNewAIAudioFriendInfo [] listReceiverArray) {
        // Both the filter list and the receiver list go through in one call, with nTotal and
        // nIndex for paging.
        ListenerHelper.getInstance().onGetProxyQQListComplete(cookie, err_code, err_msg, nTotal, nIndex,
                listArray, listReceiverArray);
    }

    /**
     * 更新QQ消息开关按钮
     */
    public static void onSetReceiveQQMsg(int cookie, int err_code, String err_msg) {
        // Only the cookie and error code are logged. err_msg goes on to the listener alone.
        QLog.e(TAG, 2, "onSetReceiveQQMsg, cookie: "+ cookie +
                "err_code: " + err_code);

        ListenerHelper.getInstance().onSetProxyQQStateComplete(cookie, err_code, err_msg);
    }

    /**
     * 获取消息开关状态
     * @param cookie
     * @param err_code
     * @param status
     * @param err_msg
     */
    public static void onGetReceiveQQMsg(int cookie, int err_code, int status, String err_msg) {
        // status is forwarded before err_msg in the listener's argument order, as in this method's
        // signature.
        QLog.e(TAG, 2, "onGetReceiveQQMsg, cookie: "+ cookie +
                "err_code: " + err_code );

        ListenerHelper.getInstance().onGetProxyQQStateComplete(cookie, err_code, status, err_msg);
    }

    /**
     * Private yet reachable from native code, so changing its name or parameters breaks the native
     * lookup.
     */
    private static void onSetName2Uin(int cookie, int err_code) {
        Log.i(TAG, "onSetName2Uin, cookie:  "+ cookie +", errCode: " + err_code);

        // Only the cookie and error code exist for this result, and both are forwarded.
        ListenerHelper.getInstance().onSetName2UinResult(cookie, err_code);
    }

    private static void OnGetRefreshRecvQQFriendList(int cookie, int err_code ) {
        // Carries just the cookie and error code, so the listener must fetch any refreshed list
        // separately.
        ListenerHelper.getInstance().onGetRefreshRecvQQFriendList(cookie,err_code);
    }

    /**
     * 语音服务发送命令结果回调
     * @param cmd
     * @param cookie
     * @param errCode
     * @param errMsg
     * @param rsp
     */
    private static void onSendAIVocCmd(int cmd, int cookie, int errCode, String errMsg, String rsp) {
        // rsp is logged in full, so large responses lengthen the log line.
        Log.i(TAG, "onSendAIVocCmd, cookie:  "+ cookie +", cmd:" + cmd + ", errCode: " + errCode+ ", rsp: " + rsp);

        // Argument order changes here: cmd and cookie swap, and the listener takes cookie first.
        ListenerHelper.getInstance().onSendAIVocCmdResult(cookie, cmd, errCode, errMsg ,rsp);
    }

    private static void onRecvReLoginOpenSdkEvent() {
        // Event with no data; the listener decides how to log in again.
        ListenerHelper.getInstance().onGetReLoginOpenEvent();
    }

    public static void OnMultiAccountDeviceListChange(int cookie ,int err_code){
        // Only a cookie and error code arrive. The device list itself is fetched separately, for
        // example via fetchMultiAccountDeviceList.
        ListenerHelper.getInstance().onMultiAccountDeviceList(cookie,err_code);
    }

    public static void onCallbackLogin(final int errCode) {
        // errCode is final only so it could be captured by an inner class. It is forwarded
        // directly here.
        ListenerHelper.getInstance().onLogin(errCode);
    }

    public static void onCallabackOnlineStatus(int status, int errCode) {
        // The method name is spelled as native code calls it, so it must keep that spelling.
        ListenerHelper.getInstance().onOnlineStatus(status, errCode);
    }

    public static void onCallbackKickOutMsg(String kickMsg) {
        // The kick message text goes to the listener. OnServerKickout is a separate path that
        // posts a "tds_KickOut" intent instead.
        ListenerHelper.getInstance().onKickOutMsg(kickMsg);
    }

    public static void onCallbackBindLoginInfo(int cookie, int err_code, String err_msg) {
        ListenerHelper.getInstance().onBindLoginInfoResult(cookie, err_code, err_msg);
    }

    public static void OnGetBindLoginInfo(int cookie, int err_code, int total_share_count, int share_count,
                                          String share_bind_info, String feedinfo, String err_msg, String local_binder_info) {
        // All eight values pass on in the same order they arrive.
        ListenerHelper.getInstance().onGetBindLoginInfoResult(cookie, err_code,
                total_share_count, share_count,
                share_bind_info, feedinfo, err_msg, local_binder_info);

    }

    public static void onReceiveDiscoverSkill(String skillInfo){
        // skillInfo is forwarded as the raw string; no parsing happens here.
        ListenerHelper.getInstance().onReceiveDiscoverSkillMsg(skillInfo);
    }

    public static void OnTransferRequestResult(long din, String cookie, String transferUrl) {
    }

    public static void onDeviceListChange() {
        // Pulls the current list from native code through getServerDeviceList and converts it to
        // app-level DeviceInfo objects before anything is changed.
        DeviceInfo[] deviceInfos = InnerTypeConvertUtil.convert(getServerDeviceList());
        // Clears before refilling, so afterwards the cache holds exactly the new entries in array
        // order. For example, three server devices leave three entries and drop any older ones.
        mDeviceInfos.clear();
        for (DeviceInfo deviceInfo : deviceInfos) {
            mDeviceInfos.add(deviceInfo);
        }
        // The listener gets the fresh array, not the shared list.
        ListenerHelper.getInstance().onDeviceListChange(deviceInfos);
    }

    public static void onNFCDeviceListChange() {
        // Unlike the server list, NFC devices are not cached in mDeviceInfos; they only reach the
        // listener.
        DeviceInfo[] td_devices = InnerTypeConvertUtil.convert(getNFCDeviceList());
        ListenerHelper.getInstance().onNFCDeviceListChange(td_devices);
    }

    /**
     * 消息发送结果通知的callback接口实现
     * @param cookie
     * @param from_uin
     * @param isSuc
     */
    public static void OnSendMsgResult(int cookie, long from_uin, boolean isSuc) {
        Intent intent = new Intent();
        intent.setAction("tds_sendMsgResult");
        Bundle bundle = new Bundle();
        MsgPack msgPack = new MsgPack();
        // The cookie, sender id and success flag travel inside one MsgPack stored under "msgpack".
        // Receivers read that key and cast it back.
        msgPack.initSendMsgResult(cookie, from_uin, isSuc);
        bundle.putSerializable("msgpack", msgPack);
        intent.putExtras(bundle);
        JNICallBackNotifyCenter.getInstance().Notify(intent);
    }

    /**
     * 直连数据点消息发送结果通知的callback接口实现
     * @param cookie
     * @param from_uin
     * @param peer_uin
     * @param isSuc
     */
    public static void OnSendCCDataPointMsgResult(int cookie, long from_uin, long peer_uin, boolean isSuc) {
        // The log text is built only when verbose logging is on, which saves string work on every
        // send result.
        if(QLog.isColorLevel()) {
            StringBuilder sb = new StringBuilder();
            sb.append("OnSendCCDataPointMsgResult cookie[").append(cookie);
            sb.append("] send uin[").append(from_uin);
            sb.append("] recv uin[").append(peer_uin);
            sb.append("] ret[").append(isSuc).append("]");
            QLog.d(TAG, 2, sb.toString());
        }
        // Maps success to 0 and failure to 1, so the listener sees the same int result shape as
        // OnDataPointFileMsgSendRet.
        ListenerHelper.getInstance().onSendDPMsgComplete(cookie, isSuc? 0:1);
    }

    /**
     * 直连字符串消息发送结果通知的callback接口实现
     * @param cookie
     * @param isSuc
     */
    public static void OnSendCSDataPointMsgResult(int cookie, boolean isSuc) {
        Intent intent = new Intent();
        // OnRetCSDataPointForBlueTooth posts under the same action and adds "dataPoint" and "din",
        // so receivers must cope with those keys being absent.
        intent.setAction("tds_sendCSDataPointMsgResult");
        Bundle bundle = new Bundle();
        bundle.putInt("cookie", cookie);
        bundle.putBoolean("bSendResult", isSuc);
        intent.putExtras(bundle);
        JNICallBackNotifyCenter.getInstance().Notify(intent);
  }

    /**
     * 执行设备注册绑定命令的结果
     * @param device_id                 上报的设备id.
     * @param op_type                   1：注册命令，2：绑定命令，3：解绑命令
     * @param op_rst_code               注册绑定设备结果, 0:成功 , 其他值:失败.
     * @param bind_uin                  绑定的用户唯一id
     */
    public static void OnDeviceOperationRst(long device_id, int op_type, int op_rst_code, long bind_uin) {
        Intent intent = new Intent();
        // Branch order matters. A type-1 result with code 0 fails the registration-error test and
        // matches no later branch, so it returns without notifying. A type-1 result with code 5
        // becomes "tds_DeviceRegError".
        if(op_type == 2) {
            intent.setAction("tds_DeviceBindRst");
        } else if(op_type == 3) {
            // Unbind results both call the listener and post an intent.
            intent.setAction("tds_DeviceUnBindRst");
            ListenerHelper.getInstance().onUnbind(device_id, op_rst_code);
        } else if ((op_type == 1) && (op_rst_code != 0)) {
            intent.setAction("tds_DeviceRegError");
        } else if(op_type == 5) {
            intent.setAction("tds_ProductFetchRst");
        } else if(op_type == 13) {
            intent.setAction("tds_DeviceEntryFetchRst");
        } else if(op_type == 14) {
            intent.setAction("tds_DevicePublicFetchRst");
        } else if(op_type == 10) {
            intent.setAction("tds_DeviceFetchRst");
        } else if(op_type == 4) {
            // A remark result goes to the listener via onSetRemarkResult with only the result
            // code.
            ListenerHelper.getInstance().onSetRemarkResult(op_rst_code);
        }else if(op_type == 11) {
            intent.setAction("tds_DeviceStatusUpdate");
        }else {
            // Any op_type not listed, for example 6, posts nothing.
            return;
        }

        // Every posted result uses the same two keys: device id under "tds_deviceopdin" and result
        // code under "result_code".
        Bundle bundle = new Bundle();
        bundle.putLong("tds_deviceopdin", device_id);
        bundle.putInt("result_code", op_rst_code);
        intent.putExtras(bundle);
        JNICallBackNotifyCenter.getInstance().Notify(intent);
    }

    /**
     * 查询用户是否已经绑定到设备
     * @param serial_num                    设备序列号
     * @param op_rst_code                   设备操作请求的结果, 0:成功 , 其他值:失败.
     * @param is_binded                     设备是否已被绑定的标识
     * @param admin_binder_uin              如果已被绑定，则返回该设备绑定的管理员uin
     * @param bind_count                    如果已被绑定，则返回该设备绑定的用户个数（多端绑定同一设备）
     */
    public static void OnQueryIsDeviceHasBeenBinded(String serial_num, int op_rst_code, int is_binded,
                                                    long admin_binder_uin, long user_binder_uin, int bind_count,
                                                    String bind_uin_list) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("tds_DeviceSerialNum", serial_num);
        bundle.putInt("tds_deviceoprstcode", op_rst_code);
        bundle.putInt("tds_IsDeviceBinded", is_binded);
        bundle.putLong("tds_AdminBinderUin", admin_binder_uin);
        // The user binder id is stored under "tds_deviceopdin", the key that OnDeviceOperationRst
        // uses for a device id. Receivers must read it by action.
        bundle.putLong("tds_deviceopdin", user_binder_uin);
        intent.setAction("tds_QueryIsDeviceBinded");
        intent.putExtras(bundle);
        JNICallBackNotifyCenter.getInstance().Notify(intent);
    }

    /**
     * 收到用户消息回调
     * @param cookie                             cookie.
     * @param from_uin                           消息发送者的账户id.
     * @param msg                                收到的消息json字符串.
     */
    public static void OnReceiveMsg(int cookie, long from_uin, String msg) {
        Intent intent = new Intent();
        intent.setAction("tds_receiveMsg");
        Bundle bundle = new Bundle();
        MsgPack msgPack = new MsgPack();
        // MsgPack carries the cookie, sender id and JSON message text together under "msgpack".
        msgPack.initReceivedMsg(cookie, from_uin, msg);
        bundle.putSerializable("msgpack", msgPack);
        intent.putExtras(bundle);
        JNICallBackNotifyCenter.getInstance().Notify(intent);
    }

    public static void OnReceiveAIFeedMsg(AIFeedInfo[] data) {
        if(QLog.isColorLevel()) {
            StringBuilder sb = new StringBuilder();
            sb.append("OnReceiveAIFeedMsg ");
            // Only the first feed entry's din and sessionId are logged. With verbose logging on,
            // the array must have at least one element.
            sb.append("[din:" ).append(data[0].din).append("],");
            sb.append("[sessionid:" ).append(data[0].sessionId).append("]");
            QLog.d(TAG, 2, sb.toString());
        }
        // Handled by MsgHandle rather than ListenerHelper, so the feed goes through that static
        // handler.
        MsgHandle.OnReceiveAIFeedMsg(data);
    }

    /**
     * 收到直连消息回调(用来接收从设备发过来的数据点消息)
     * @param dp                            数据点对象
     */
    public static void OnReceiveDPMsg(DataPoint dp) {
        if(QLog.isColorLevel()) {
            StringBuilder sb = new StringBuilder();
            sb.append("OnReceiveDPMsg ");
            sb.append("[din:" ).append(dp.mDin).append("],");
            sb.append("[SendUinType:" ).append(dp.mSendUinType).append("],");
            sb.append("[Propertyid:" ).append(dp.mProperityId).append("],");
            sb.append("[valuetype:" ).append(dp.mValueType).append("],");
            // Value is appended as is, with no closing bracket, and only when verbose logging is
            // on.
            sb.append("[value:").append(dp.mValue);
            QLog.d(TAG, 2, sb.toString());
        }

        // Data points from the device go to MsgHandle; send acknowledgements arrive separately
        // through OnACKDPMsg.
        MsgHandle.OnReceiveDPMsg(dp);
    }

    public static void OnACKDPMsg(long din, int cookie ,DataPoint[] list) {
        // Reorders the arguments from din, cookie to cookie, din to match the listener method.
        ListenerHelper.getInstance().onSendDPMsgAck(cookie,din,list);
    }

    /**
     * 收到用户消息回调
     * @param cookie                             cookie.
     * @param from_uin                           消息发送者的账户id.
     * @param msg                                收到的消息buff指针.
     * @param msg_len                            收到的消息buff长度.
     */
    public static void OnReceiveRawMsg(int cookie, long from_uin, byte[] msg, int msg_len) {
        Intent intent = new Intent();
        intent.setAction("tds_receiveRawMsg");
        Bundle bundle = new Bundle();
        MsgPack msgPack = new MsgPack();
        // The raw byte array and its declared length both go into MsgPack.
        msgPack.initRawMsg(cookie, from_uin, msg, msg_len);
        bundle.putSerializable("msgpack", msgPack);
        intent.putExtras(bundle);
        // Calls Notify statically. Since this compiles, Notify is static, and the
        // getInstance().Notify form used elsewhere reaches the same method.
        JNICallBackNotifyCenter.Notify(intent);
    }

    /**
     * 收到数据线数据回调(直连二进制回包)
     * @param cookie					call_back cookie, 用于区分扫码场景
     * @param req_buff					请求包体
     * @param req_buff_len				请求包体大小
     * @param rsp_buff					回包包体
     * @param rsp_buff_len				回包包体大小
     * @param is_timeout				正常回包为false, 直连通道不可达时为true
     */
    public static void OnDatalineRecvCCReply(int cookie, byte[] req_buff, int req_buff_len, byte[] rsp_buff, int rsp_buff_len, boolean is_timeout) {
        // Length parameters are not put in the bundle; receivers read each array's own length.
        // "isTimeout" is true when the direct channel was unreachable.
        Bundle bu = new Bundle();
        bu.putByteArray("reqBuff", req_buff);
        bu.putByteArray("rspBuff", rsp_buff);
        bu.putBoolean("isTimeout",is_timeout);
        Intent i = new Intent();
        i.putExtras(bu);
        i.setAction("tds_receiveDatalineCCReply");
        JNICallBackNotifyCenter.getInstance().Notify(i);
    }

    /**
     * 收到数据线推送数据回调(直连二进制推送)
     * @param peer_uin					发送方的uin
     * @param in_buff					待处理的请求包体指针
     * @param in_buff_len				待处理的请求包的数据大小
     */
    public static void OnDatalineRecvCCPush(long peer_uin, byte[] in_buff, int in_buff_len) {
        // Only the pushed buffer travels. The sender id is not put in the bundle.
        Bundle bu = new Bundle();
        bu.putByteArray("reqBuff", in_buff);
        Intent i = new Intent();
        i.putExtras(bu);
        i.setAction("tds_receiveDatalineCCPush");
        JNICallBackNotifyCenter.getInstance().Notify(i);
    }

    /**
     * 收到数据线数据回调
     * @param cookie					call_back cookie
     * @param req_buff					之前发送的cmd
     * @param req_buff_len				之前发送的cmd buff长度
     * @param rsp_buff					回包buff指针
     * @param rsp_buff_len				回包buff长度
     * @param is_timeout				正常回包为false, 直连本地数据线服务不可达时为true
     */
    public static void OnDatalineRecvCSReply(int cookie, byte[] req_buff, int req_buff_len, byte[] rsp_buff, int rsp_buff_len, boolean is_timeout) {
        // Same keys as the CC reply. The two cases are told apart only by the action string.
        Bundle bu = new Bundle();
        bu.putByteArray("reqBuff", req_buff);
        bu.putByteArray("rspBuff", rsp_buff);
        bu.putBoolean("isTimeout",is_timeout);
        Intent i = new Intent();
        i.putExtras(bu);
        i.setAction("tds_receiveDatalineCSReply");
        JNICallBackNotifyCenter.getInstance().Notify(i);
    }

    /**
     * 被服务器断开回调
     * @param kick_type                 被踢类型.
     * @param msg                       被服务器踢的提示语.
     */
    public static void OnServerKickout(int kick_type, String msg) {
        Intent intent = new Intent();
        intent.setAction("tds_KickOut");
        Bundle bundle = new Bundle();
        // kick_type and msg use the "tds_Type" and "tds_Msg" keys.
        bundle.putInt("tds_Type", kick_type);
        bundle.putString("tds_Msg", msg);
        intent.putExtras(bundle);
        JNICallBackNotifyCenter.getInstance().Notify(intent);
    }

    /**
     * 音频数据回调
     * @param buff               音频数据buff指针.
     * @param buff_len           音频buff长度.
     */
    public static void onAudioData(byte[] buff, int buff_len) {
        // The data bundle is nested under "tds_NotifyData" rather than set as top-level extras, so
        // receivers must read it with getBundleExtra first.
        Bundle bundle = new Bundle();
        bundle.putInt("tds_NotifyDataLength", buff_len);
        bundle.putByteArray("tds_NotifyDataValue",buff);
        Intent intent = new Intent();
        intent.putExtra("tds_NotifyData",bundle);
        intent.setAction("tds_AudioData");
        JNICallBackNotifyCenter.getInstance().Notify(intent);

    }

    /**
     * 视频数据回调
     * @param buff               视频数据buff指针.
     * @param buff_len           视频buff长度.
     */
    public static void onVideoData(byte[] buff, int buff_len,int type, int time_stamp) {
        // Same nested layout as onAudioData, plus frame type and timestamp keys.
        Bundle bundle = new Bundle();
        bundle.putInt("tds_NotifyDataLength", buff_len);
        bundle.putInt("tds_FrameType", type);
        bundle.putInt("tds_TimeStamp", time_stamp);
        bundle.putByteArray("tds_NotifyDataValue",buff);
        Intent intent = new Intent();
        intent.putExtra("tds_NotifyData",bundle);
        intent.setAction("tds_VideoData");
        JNICallBackNotifyCenter.getInstance().Notify(intent);
    }

    public static void OnAdminUnBind(long uin, int nAdminUseId, String sDeviceCallbackXml) {
        // The XML callback string is forwarded unparsed.
        ListenerHelper.getInstance().onAdminUnBind(uin, nAdminUseId, sDeviceCallbackXml);
    }

    /**
     * Native; each native method needs its library from the static block loaded before the call.
     */
    public static native boolean initApp(String appKey);

    public static native byte[] getA2();

    public static native void updateAppInfoThenRenewA2(String packageName, String sdkAppName, String sdkAppVer);


    public static void initVideo(Context context, String dev_id) {
        // Delegates to the DeviceVideoController singleton; every video and audio method here
        // works on that one instance.
        DeviceVideoController.getInstance().initVcController(context, dev_id);
    }

    public static int openVideo(long din) {
        // din becomes its decimal string, for example 12345 → "12345". closeVideo uses the same
        // form so both refer to one session.
        return DeviceVideoController.getInstance().request(String.valueOf(din));
    }

    public static void closeVideo(long din) {
        DeviceVideoController.getInstance().closeVideo(String.valueOf(din));
    }

    public static void setAudioDataSink(boolean sink) {
        // The second argument is fixed at false for calls through this class.
        DeviceVideoController.getInstance().setAudioDataSink(sink, false);
    }
    public static void setAudioDataSendByDefault(boolean send) {
        // The second argument is fixed at false, as in setAudioDataSink.
        DeviceVideoController.getInstance().setAudioDataSendByDefault(send, false);
    }
    public static void sendAudioData(byte[] buffer, int size) {
        DeviceVideoController.getInstance().sendAudioData(buffer, size);
    }
    public static void setVideoReceiver(boolean receiver) {
        DeviceVideoController.getInstance().setVideoReceiver(receiver);
    }

    public static void onQueryOtaUpdate(int fake_cmd_id, int status, String ser_num, int hasMsg, String url,
                                        String msg, String packid, int version, long size, int device_status_flag) {
        QLog.d("ota", 2,"onQueryOtaUpdate, result=" + fake_cmd_id
                + " productId" + status + " serNum" + ser_num + " queryResult" + hasMsg + " title" + url
                + " desc" + msg + " tip: " + packid + " targetVer" + version + " pkgSize" + size
                + ", cookie: " + device_status_flag);
        // All ten values reach the listener in the received order; the log line labels them
        // differently from the parameter names.
        ListenerHelper.getInstance().onQueryOTAUpdate(fake_cmd_id,status,ser_num,hasMsg,url,msg,packid,version,size,device_status_flag);
    }

    public static void onReceiveOtaMsg(OtaMsgPkg msg) {
        QLog.d("ota", 2,"onReceiveOtaMsg,from=" + msg.from + ",cmd=" + msg.cmd);
        Intent it = new Intent();
        it.setAction("android.intent.action.onReceiveOtaMsg");
        // putExtra accepts the object only through its Serializable or Parcelable overload, so
        // OtaMsgPkg must implement one of them.
        it.putExtra("android.intent.extra.onReceiveOtaMsg.msg", msg);
        JNICallBackNotifyCenter.Notify(it);
    }

    public static void onSendOtaMsgResult(long from, int cmd, int result) {
        QLog.d("ota", 2,"onSendOtaMsgResult " + from + " " + cmd + " " + result);
        final Intent intent = new Intent();
        intent.setAction("android.intent.action.onSendOtaMsgResult");
        intent.putExtra("android.intent.extra.onSendOtaMsgResult.cmd", cmd);
        intent.putExtra("android.intent.extra.onSendOtaMsgResult.from", from);
        // from is a long while cmd and result are ints, so receivers must use getLongExtra for
        // "from".
        intent.putExtra("android.intent.extra.onSendOtaMsgResult.result", result);
        JNICallBackNotifyCenter.Notify(intent);
    }

    public static void showNativeLog(int level, String tag, String msg) {
        // Uses Android level numbers. Levels 1 and 2 always log through QLog.e. Level 3 and above,
        // including 6, log through QLog.d only when isColorLevel is true.
        if (level < Log.DEBUG) {
            QLog.e(tag, 2, msg);
        } else if (QLog.isColorLevel()) {
            QLog.d(tag, 2, msg);
        }
    }

    public static void OnSendTextMsg(int cookie, int err_code, long din, long msgId){

    }

    public static void OnMiniFileTransferProgress(long uin, long progress, long total){

    }

    public static void OnMiniFileTransferComplete(long uin, int err_code, String file_path){

    }

    static void OnMiniFileTransferComplete(long uin, int err_code, String file_path, String file_id) {
        // The four-argument overload is the one that forwards, and it sends file_id, not
        // file_path. The three-argument form with the same name is a separate method.
        ListenerHelper.getInstance().onUploadMiniFile(uin, err_code, file_id);
    }

    public static int OnGetServerTime(){
        // Local clock in whole seconds; the division truncates, for example 5,999 ms → 5. The int
        // cast keeps the low 32 bits.
        return (int)(System.currentTimeMillis() / 1000);
    }

    /**
     * Native send. C2C results come back through onAISendC2CMsgCallback to TDC2CMsgManager.
     */
    public static native int sendC2CMsg(long din, TXAIC2CMsg msg);

    public static native void AIAudioDataReport(String transInfo, int len);

    public static native void AIAudioReportPlayState(TXAINewAudioPlayState state);

    public static native int AIAudioGetParam();

    public static native void checkHearBeat();

    public static native int getPlayList(long din, int type,  String tag
            ,TXAINewAudioPlayState state, boolean endReport);

    public static native int play(long din, int type,int operation
            , TXAIAudioPlayInfo info, TXAINewAudioPlayState state);

    public static native int playwithIdList(long din, String[] idList, int type
            , int operation, TXAIAudioPlayInfo info, TXAINewAudioPlayState state);

    public static native int getMsgReceiverList(int cookie,int needReturnMsg);

    public static native int setName2Uin(long $uin, long $cityId
            , String $whiteName, long $expired);

    public static native int setReceiveQQMsg(int $openReceive);

    /**
     * Overload used by the three-argument getPlayInfo wrapper, which supplies the self id as din.
     */
    public static native int getPlayInfo(long din, String localID,String onlineID, String tag);

    public static native int sendCommonContrlCMD(long din, int operation
            ,String tag, int type, String extInfo, TXAINewAudioPlayState resultState);

    public static native int refreshRecvQQFriendList( );

    public static native int sendAIVocCmd(int type, String transInfo, String jsonObj);

    public static native void clearAppCountInfo();

    public static native void sendMsg(String transInfo, long din);

    public static native void datalineSetInfo();

    public static native void loadLocalData(int timeout, long din);

    public static native boolean datalineSendCCMsg(long din, int cmd, byte[] data);

    public static native boolean datalineSendCSMsg(int cmd, int callbackCookie, byte[] data);

    /**
     * Supplies the din that getPlayInfo passes for this account.
     */
    public static native long getSelfUin();

    public static native boolean sendCSMsg(String annestring, int cmd, int type, int timeout,
                                           byte[] buff, int buff_len);

    public static native void onRecvData(int cmd, String annestring, byte[] buff);

    public static native void onTimeOut(int cmd);

    public static native int bindLoginInfo();

    public static native int getBindLoginInfo();


    /**
     * Native login. The result arrives later through onCallbackLogin and onCallabackOnlineStatus.
     */
    public static native boolean login(int sdk_appid, long uin, byte[] btUserSig,
                                       String userId, String userSig, String appVersion,
                                       String appName, int location, String str_dev_id_list,
                                       boolean network_reportflag);

    public static native int getUserExtInfo(long uin);

    public static native void updateDeviceStatus();

    public static native void unBindMultiAccoundDevice();

    public static native void fetchMultiAccountDeviceList();

    public static native void occupyMicrophone(long din, int status);

    public static native int editFriendInfo(long uin, TXNewAIAudioFriendInfo friendInfo);

    public static native int editFriendInfos(TXNewAIAudioFriendInfo[] friendInfos);

    public static native int eraseAIAppInfo(long uin);

    public static native int queryAppCurEnvType();

    public static native int setAppEnv(int envType);

    public static native void sendWifiInfo(byte[] ssid, byte[] pwd, byte[] devToken, int devType,
                                           short secretKey);

    public static native void startWifiConfig(int config_type, byte[] ssid, byte[] pwd,
                                              byte[] devToken, int devType, short secretKey,
                                              int timeout);

    public static native void startLanDeviceScan(int device_type, String name, int some_flag);

    public static native int startSmartlink(byte[] ssid, byte[] pwd, byte[] devToken, int devType,
                                            short secretKey, int smartlinkTimeout, int bindTimeout);

    public static native void stopSmartlink();

    public static native void logout();

    /**
     * Hands the Java sender object to native code, which holds it for its own network sends.
     */
    public static native void setNetSender(IDeviceNetSender netSender);

    public static native boolean fetchBinderList(long din, long seq, int reqCount,int idx);
    public static native boolean FreqCheckForSendDPMsg();

    public static native int sendImageMsg(long din, String path, String thumbPath);

    public static native int sendVideoMsg(long din, String path, long duration, int type, String thumbPath);

    public static native int sendAudioMsg(long din, String path, int duration);

    public static native int sendTextMsg(String message, long din, long seq, long msgId);

    public static native long setDeviceInfo(com.tencent.device.datadef.DeviceInfo dev);

    public static native com.tencent.device.datadef.DeviceInfo getDeviceInfoByDin(long din);

    public static native com.tencent.device.datadef.DeviceInfo getDeviceInfoBySerialNum(String serialNum, int productId);

    public static native void startDeviceScan(int platform, String platformArgs, String listener);

    public static native void stopDeviceScan();

    public static native boolean setRemark(String sn, int productId, String name);

    public static native boolean updateServerDeviceList();

    /**
     * Read by onDeviceListChange on every list-change callback.
     */
    public static native com.tencent.device.datadef.DeviceInfo[] getServerDeviceList();

    /**
     * Read by onNFCDeviceListChange; this list is not cached.
     */
    public static native com.tencent.device.datadef.DeviceInfo[] getNFCDeviceList();

    public static native void scanNearByDevice(boolean bInformUI);

    public static native void startDeviceBind(int platform, String platformArgs, String listener, int bindFlow);

    public static native int shareDeviceToQQ(long din,String serialNum,long[] allianceUins
                                                ,long transSeq,String shareMsg, String extRspStr
                                                ,String shareXmlStr);

    public static native int unBindShareDevice(long opTinyId,long[] ubUin,long transSeq);

    public static native int getFriendList(int start,int pageSize);

    public static native int getDeviceUserInfoList(long uin);

    public static native int addDeviceUserInfo(long uin, TXAIAudioDeviceUserInfo userInfo);

    public static native int editDeviceUserInfo(long uin, TXAIAudioDeviceUserInfo userInfo);

    public static native int deleteDeviceUserInfo(long uin, TXAIAudioDeviceUserInfo userInfo);

    public static native int fetchFeedList(long uin, long indexBegin,int pageType,int pageSize);

    public static native int getExtendInfo(long uin,String category,String subType,byte[] userData);

    public static native int getAlarmList(long uin);

    public static native int editAlarm(int actionId, long uin, TXNewAIAudioAlarmInfo alarm);

    public static native int opPlayListItems(long uin, int category,int opType,String [] ids);

    public static native boolean fetchDeviceEntryInfoList();

    public static native boolean fetchPublicDeviceInfoList();

    public static native boolean fetchProductInfo(int productId);

    public static native int getQQMusicKey(String appId, String appKey, String extra);

    public static native int queryOTAUpdate(String src,int pid, int curVer);

    public static native boolean sendOtaMsg(long din, int cmd);

    public static native long uploadMiniFile(String fileId,int fileType);

    public static native int uploadLogs(String title, String desc);

    public static native boolean unBind(String serial_num, int product_id);

    public static native boolean addDevice2List(String serial_num, String devicename, int product_id,
                                                int bind_type, byte[] user_id, byte[] user_token,
                                                String reserved);

    /**
     * Read by isSupportVoiceLink and isSupportBLELink. A null result makes both return false.
     */
    public static native ProductInfo getProductInfo(int productId);

    public static native ProductNetLinkInfo getProductNetLinkInfo(int productId);

    public static native void setDeviceVasFlag(long din, int productId,int flag,int setOrClear);

    public static native boolean isVasFlagEnable(long din,int flag);

    public static native String genDownloadMiniFileUrl(String fileId, int fileType);

    public static native long downloadMiniFile(String fileId, int fileType);

    public static native int setDeviceLocation(long din,String country,
                                               String province,String city,String address);

    public static native int getDeviceLocation(long din);

    public static native int getDeviceShareToken(long din);

    public static native int getImSig();

    public static native int getAvSDKSigInfo(int appId, int accountType);

    public static native boolean authRequest(int productId, String serialNum, String extra, int authType);

    public static native boolean authRequestByDin(long din, String extra, int authType);

    public static native boolean authConfirm(long din, long uin, boolean accepted);

    public static native boolean qfindClearTrack(long din);

    public static native boolean qfindQueryLostStatus(long[] dinList);

    public static native boolean qfindReportMyDev(String info, long[] dinList, int count, String extra);

    public static native DevicePublicInfo[] getPublicDeviceInfoList();

    public static native DeviceEntryInfo[] getDeviceEntryInfoList();

    public static native int getPidMusicConf();

    public static native void statisticsPoint(String TargetId,String Key1,String Key2);

    public static void timePerfStart(String key){
        try{
            // elapsedRealtime is monotonic and counts time asleep, so a wall-clock change doesn't
            // skew the recorded start. Any exception is swallowed and leaves no entry.
            timeRecord.put(key,SystemClock.elapsedRealtime());
        }
        catch(Exception e){

        }
    }

    /**
     * Send result returns through OnSendCCDataPointMsgResult with the same cookie.
     */
    public static native int sendCCDataPointMsg(DataPoint dp, int cookie, long seq, boolean needAck, int msgLifeTime,int channelId);

    public static native int sendCCDataPointArrayMsg(DataPoint[] dpArr, int cookie, long seq, boolean needAck, int msgLifeTime,int channelId);

    /**
     * Result comes back through OnSendCSDataPointMsgResult under "tds_sendCSDataPointMsgResult".
     */
    public static native boolean sendCSDataPointMsg(DataPoint dp, int cookie, int msgLifeTime,int channelId);

    /**
     * Bluetooth variant; its result returns through OnRetCSDataPointForBlueTooth with the same
     * cookie.
     */
    public static native void sendCSDataPointMsgForBlueTooth(DataPoint dp, int cookie, long bleMacId);

    public static native boolean fetchBlueToothDeviceRealMac(int productId, String fakeMacAddr);

    public static native boolean fetchBlueToothDeviceSessionKey(int productId, String serialNum, byte[] encryptData, byte[] extra);

    public static void onVoiceLinkNotify(String status, short[] data) {
        // status must be non-null. If data is null, the first test short-circuits and
        // status.equalsIgnoreCase still runs.
        QLog.d("DeviceBindFlow", 2, "voiceLink cmd: " + status);
        Intent intent = new Intent();
        intent.setAction("tds_onVoiceLinkNotify");
        Bundle data2 = new Bundle();
        data2.putString("cmd", status);
        // "start" with data stores it. "start" without data keeps the previous samples, "stop"
        // clears them, and any other status leaves them as they are.
        if ((data!= null) && status.equalsIgnoreCase("start")) {
            voiceData = data;
        } else if (status.equalsIgnoreCase("stop")) {
            voiceData = null;
        }
        // Only "cmd" goes in the intent. The samples stay in voiceData, and since they are set
        // before Notify, a receiver calling getVoiceLinkData sees the new value.
        intent.putExtras(data2);
        JNICallBackNotifyCenter.getInstance().Notify(intent);
    }

    public static short[] getVoiceLinkData() {
        // Returns the shared array itself, so callers see the same samples until the next "start"
        // or "stop".
        return voiceData;
    }

    /**
     * 音频编解码相关接口
     */
    public static native short[] convertMsg2Voice(byte[] msg, byte[] ticket, int platformId, short serial, int timestamp);

    public static boolean isSupportVoiceLink(int productId) {
        // True when linkType is 1 or bindType is 8 or 9. For example, linkType 4 with bindType 9
        // gives true. A null info gives false.
        ProductInfo info = TencentIMEngine.getProductInfo(productId);
        return (info != null
                && (info.linkType == 1
                || info.bindType == 8
                || info.bindType == 9));
    }

    public static boolean isSupportBLELink(int productId) {
        // Only linkType 4 counts here; bindType is ignored.
        ProductInfo info = TencentIMEngine.getProductInfo(productId);
        return (info !=null && info.linkType == 4 );
    }

    public static void OnFetchBlueToothDeviceSessionKey(int err_code, int platform_id,
                                                        String token,
                                                        byte[] security_data,
                                                        byte[] connData) {
        Intent intent = new Intent();
        Bundle data2 = new Bundle();
        data2.putInt("tds_deviceoprstcode", err_code);
        // Receivers must use these key names: platform_id is under "tds_State", token under
        // "tds_DeviceSerialNum" and connData under "tds_SessionKey".
        data2.putInt("tds_State", platform_id);
        data2.putString("tds_DeviceSerialNum", token);
        data2.putByteArray("tds_SvrEncryptData", security_data);
        data2.putByteArray("tds_SessionKey", connData);
        intent.setAction("tds_SmartDevice_BlueToothDeviceSesssionKey");
        intent.putExtras(data2);
        JNICallBackNotifyCenter.getInstance().Notify(intent);
    }


    /*
     * 获取音箱wifi真实mac的回调
     */
    public static void OnFetchBlueToothDeviceRealMac(int err_code, String fake_mac_addr, String real_mac_addr) {
        Intent intent = new Intent();
        Bundle data2 = new Bundle();
        data2.putInt("tds_deviceoprstcode", err_code);
        // Both the real and the requested fake MAC travel, so a receiver can match the reply to
        // its fetchBlueToothDeviceRealMac request.
        data2.putString("tds_macAddress", real_mac_addr);
        data2.putString("tds_fakeMacAddress", fake_mac_addr);
        intent.setAction("tds_onServerQueryMac");
        intent.putExtras(data2);
        JNICallBackNotifyCenter.getInstance().Notify(intent);
    }

    public static void OnRetCSDataPointForBlueTooth(int err_code ,int cookie,long ble_mac_id,byte[] bt_uuid ,
                                                    DataPoint dp){
        if(QLog.isColorLevel()) {
            QLog.d(TAG, 2,  "=======================OnRetCSDataPointForBlueTooth:err_code[" + err_code + "] cookie[" + cookie + "] din["+ble_mac_id+"]");
        }
        Intent intent = new Intent();
        intent.setAction("tds_sendCSDataPointMsgResult");
        Bundle bundle = new Bundle();
        bundle.putInt("cookie", cookie);
        // Success means err_code is exactly 0.
        bundle.putBoolean("bSendResult", err_code ==0);
        // putParcelable requires DataPoint to be Parcelable.
        bundle.putParcelable("dataPoint",dp);
        // The Bluetooth MAC id is stored under "din", the key that receivers of this action read.
        bundle.putLong("din",ble_mac_id);

        intent.putExtras(bundle);
        JNICallBackNotifyCenter.getInstance().Notify(intent);

    }

    private static void onFetchBinderList(long din, int err_code, long cookie, int index, long[] binderList, int[] devices) {
        // The log string is built whether or not verbose logging is on.
        StringBuilder sb = new StringBuilder();
        sb.append("din:").append(din);
        sb.append(" ret:").append(err_code);
        sb.append(" seq:").append(cookie);
        sb.append(" nextIdx:").append(index);
        // A null list logs "uins:null". Otherwise every id gets a trailing comma, for example [10,
        // 20] → "uins:10,20,".
        sb.append(" uins:").append(binderList != null ? "" : "null");
        if(binderList != null) {
            int size = binderList.length;
            for (int i = 0; i < size; i++) {
                sb.append(binderList[i] + ",");
            }
        }

        Log.i(TAG, "onFetchBinderList: " + sb.toString());
        // The listener gets the raw array, which may be null, along with the paging index.
        ListenerHelper.getInstance().onFetchBinderList(din, err_code, cookie, index, binderList, devices);
    }
    public static void onGetFeedList(int cookie, int err_code, int total_num, long din,
                                     AIFeedInfo[] feedList) {
            // Forwarded unchanged; total_num and the list come from the same native reply.
            ListenerHelper.getInstance().onGetFeedList(cookie, err_code, total_num, din, feedList);

    }
    static void onAddDeviceUserInfo(int cookie,int err_code, long uin, String err_msg) {
        QLog.d("onAddDeviceUserInfo", 2,"cookie "+cookie
                + " errCode" + err_code + " errText " + err_msg);
        // Add, edit and delete results each reach their own listener method with the same argument
        // order.
        ListenerHelper.getInstance().onAddDeviceUserInfo(cookie, err_code, uin, err_msg);
    }

    static void onEditDeviceUserInfo(int cookie, int err_code, long uin, String err_msg) {
        QLog.d("onEditDeviceUserInfo", 2,"cookie "+cookie
                + " errCode" + err_code + " errText " + err_msg);
        ListenerHelper.getInstance().onEditDeviceUserInfo(cookie,err_code,uin,err_msg);
    }

    static void onDeleteDeviceUserInfo(int cookie, int err_code, long uin, String err_msg) {
        QLog.d("onDeleteDeviceUserInfo", 2,"cookie "+cookie
                + " errCode" + err_code + " errText " + err_msg);
        ListenerHelper.getInstance().onDeleteDeviceUserInfo(cookie, err_code,uin,err_msg);
    }

    static void onGetDeviceUserInfoList(int cookie, int err_code, long uin, String err_msg,
                                        TXAIAudioDeviceUserInfo[] userInfos) {
        QLog.d("onGetDeviceUserInfoList", 2,"cookie "+cookie
                + " errCode" + err_code + " errText " + err_msg
                + " userInfos " + Arrays.toString(userInfos));
        // Arrays.toString handles a null array by logging "null".
        ListenerHelper.getInstance().onGetDeviceUserInfoList(cookie,err_code,uin,err_msg,userInfos);
    }

    static void onGetFriendList(int cookie, int err_code, String err_msg,
                                TXNewAIAudioFriendInfo[] friendInfoArray, int total_num) {
        // The list comes before the total here, matching the listener's order.
        ListenerHelper.getInstance().onGetFriendList(cookie, err_code, err_msg,friendInfoArray,total_num);
    }

    static void onGetExtendInfo(int cookie, int err_code, long uin, String err_msg, TXAIExtendInfo extInfo) {
        // uin moves after err_msg to match the listener's order.
        ListenerHelper.getInstance().onGetExtendInfo(cookie, err_code, err_msg,uin, extInfo);
    }

    static void onGetAlarmList(int cookie, int err_code, long uin, TXNewAIAudioAlarmInfo[] alarmInfoArray) {
        if (alarmInfoArray != null) {
            for (int i = 0; i < alarmInfoArray.length; ++i) {
                Log.i(TAG, "onGetAlarmList. alarmInfoArray[" + i + "] din: " + alarmInfoArray[i].din
                        + ", json: " + alarmInfoArray[i].clockInfoJson);
            }
        }

        // The listener always gets a non-null list: a null array becomes an empty list, and three
        // alarms become a three-element list in the same order.
        ArrayList<TXNewAIAudioAlarmInfo> alarminfoList = new ArrayList<>();
        if(alarmInfoArray != null) {
            Collections.addAll(alarminfoList, alarmInfoArray);
        }

        ListenerHelper.getInstance().onGetAlarmList(cookie,err_code,uin,alarminfoList);
    }

    static void onEditAlarmResult(int cookie, int err_code, String err_msg, long uin, long alarm_id, int alarm_type) {
        Log.i(TAG, "onEditAlarmResult. errCode = " + err_code + ", errMsg = " + err_msg
                + ", din = " + uin + ", id = " + alarm_id + ", type = " + alarm_type);
        ListenerHelper.getInstance().onEditAlarmResult(cookie, err_code, err_msg, uin, alarm_id, alarm_type);
    }

    static void onOpPlayListItemsResult(int operation, int cookie, int err_code, String err_msg, String[] playIds) {
        Log.i(TAG, "onOpPlayListItemsResult. opType = " + operation
                + ", cookie = " + cookie+ ", error = " + err_code
                + ", errorMsg = " + err_msg + " playIds = " + Arrays.toString(playIds));

        // The listener gets the operation, cookie and playIds only. The error code and message
        // reach the log alone.
        ListenerHelper.getInstance().onOpPlayListItemsCallback(operation,cookie,playIds);
    }

    private static void onAISendC2CMsgCallback(int cookie ,long uin, int errorCode) {
        Log.d(TAG, "onAISendC2CMsgCallback cookie: " + cookie + "errorCode: " + errorCode);
        // C2C results go to the static TDC2CMsgManager rather than ListenerHelper.
        TDC2CMsgManager.onSendC2CMsgResult(cookie,uin,errorCode);
    }

    private static void onAIRecvC2CMsg(long uin , TXAIC2CMsg info) {
        TDC2CMsgManager.onReceiveC2CMsg(uin,info);
    }

    private static void onAIRecvS2CMsg(TXAIC2CMsg info) {
        // Messages with no sender id take this separate path into TDC2CMsgManager.
        TDC2CMsgManager.onReceiveS2CMsg(info);
    }

    public static void OnReceiveAIPushExtendBuf(byte[] extendBuf) {
        if(QLog.isColorLevel()) {
            // extendBuf must be non-null when verbose logging is on, since its length is read.
            QLog.d(TAG, 2, "OnReceiveAIPushExtendBuf extendBuf " + extendBuf.length);
        }
        ListenerHelper.getInstance().OnReceiveAIPushExtendBuf(extendBuf);
    }

    private static void OnGetDeviceShareToken(int cookie, int err_code, int expire_time, String token) {
        ListenerHelper.getInstance().OnGetDeviceShareToken(cookie, err_code, expire_time, token);
    }

    private static void OnAuthRequestResult(long din, int err_code, String err_msg) {
        ListenerHelper.getInstance().OnAuthRequestResult(din, err_code, err_msg);
    }

    private static void OnAuthConfirmResult(long din, long uin, int err_code) {
        ListenerHelper.getInstance().OnAuthConfirmResult(din, uin, err_code);
    }

    private static void OnGetImSDKSigInfo(int cookie, int err_code, String sig) {
        ListenerHelper.getInstance().OnGetImSigInfo(cookie, err_code, sig);
    }

    private static void OnGetAvSDKSigInfo(int cookie, int err_code, int expire_time, String sig) {
        ListenerHelper.getInstance().OnGetAvSDKSigInfo(cookie, err_code, expire_time, sig);
    }

    private static void OnGetDeviceLocationResult(int cookie, int err_code, long din, String country,
                                                  String province, String city, String address) {
        ListenerHelper.getInstance().OnGetDeviceLocation(cookie, err_code, din, country, province, city, address);
    }

    private static void OnSetDeviceLocationResult(int cookie, int err_code, long din) {
        ListenerHelper.getInstance().OnSetDeviceLocation(cookie, err_code, din);
    }

    private static void OnQueryEnvTypeResult(int cookie, int err_code, int env_type) {
        ListenerHelper.getInstance().OnQueryEnvTypeResult(cookie, err_code, env_type);
    }

    private static void OnSetAppEnvResult(int cookie, int err_code) {
        ListenerHelper.getInstance().OnSetAppEnvResult(cookie, err_code);
    }

    private static void OnEraseAIAppInfoResult(int cookie, int err_code) {
        // Erase, share and unbind-share results all go to OnCommonRequestResult, so the listener
        // can tell them apart only by cookie.
        ListenerHelper.getInstance().OnCommonRequestResult(cookie, err_code);
    }

    private static void OnShareDeviceToQQResult(int cookie, int err_code) {
        ListenerHelper.getInstance().OnCommonRequestResult(cookie, err_code);
    }

    private static void OnUnBindShareDeviceResult(int cookie, int err_code) {
        ListenerHelper.getInstance().OnCommonRequestResult(cookie, err_code);
    }
}
