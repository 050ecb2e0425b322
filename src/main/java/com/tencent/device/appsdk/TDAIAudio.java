package com.tencent.device.appsdk;

import android.text.TextUtils;

import com.tencent.device.JNICallCenter.AIAudioEngine;
import com.tencent.device.JNICallCenter.TencentIMEngine;
import com.tencent.device.appsdk.utils.ListenerHelper;
import com.tencent.device.info.TXAIAudioDeviceUserInfo;
import com.tencent.device.info.TXAIAudioPlayInfo;
import com.tencent.device.info.TXAIExtendInfo;
import com.tencent.device.info.TXAINewAudioPlayState;
import com.tencent.device.info.TXNewAIAudioAlarmInfo;
import com.tencent.mobileqq.utils.QLog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 音箱相关功能接口
 * </p>
 * 主要负责音频播放控制等接口
 *
 */
public class TDAIAudio
{
    /**
     * Tag used for every log line written by this class.
     */
    private static final String TAG = "TDAIAudio";

    /**
     * Operation codes passed to TencentIMEngine.editAlarm. Add, modify and delete each need their
     * own value, so they must stay distinct.
     */
    private static final int TYPE_ADD = 1;
    private static final int TYPE_MODIFY = 2;
    private static final int TYPE_DELETE = 3;

    /**
     * 音箱反馈数据回调函数
     */
    public static interface IOnFetchUserInfosCallback
    {
        /**
         * 音箱反馈数据回调函数
         *
         * @param type
         * @param userInfos
         */
        public void onResult(long type, HashMap<Long, AIAudioEngine.UserInfo> userInfos);
    }

    /**
     * 注册音箱反馈数据回调函数
     *
     * @param listener 回调内容{@link IOnFetchUserInfosCallback}
     */
    public static void registerFetchUserInfosCallback(IOnFetchUserInfosCallback listener)
    {
        // Registration goes through ListenerHelper's shared instance. The same helper later
        // dispatches the results, so a listener only hears events while it is registered there.
        ListenerHelper.getInstance().addListener(listener);
    }

    /**
     * 取消注册反馈数据回调函数
     *
     * @param listener 回调内容{@link IOnFetchUserInfosCallback}
     */
    public static void unRegisterFetchUserInfosCallback(IOnFetchUserInfosCallback listener)
    {
        ListenerHelper.getInstance().removeListener(listener);
    }


    /**
     * 音箱反馈接入设备聚合层上行消息回调接口
     */
    public static interface IAIFeedMsgListener
    {
        /**
         * 音箱反馈接入设备聚合层上行消息回调
         *
         * @param feedInfos {@link AIFeedInfo}
         */
        public void onReceive(AIFeedInfo[] feedInfos);
    }

    /**
     * 注册音箱反馈接入设备聚合层上行消息回调接口
     *
     * @param listener {@link IAIFeedMsgListener}
     */
    public static void registerFeedMsgListener(IAIFeedMsgListener listener)
    {
        // Registers the listener that receives batches of AIFeedInfo.
        ListenerHelper.getInstance().addListener(listener);
    }

    /**
     * 取消注册音箱反馈接入设备聚合层上行消息回调接口
     *
     * @param listener {@link IAIFeedMsgListener}
     */
    public static void unRegisterFeedMsgListener(IAIFeedMsgListener listener)
    {
        ListenerHelper.getInstance().removeListener(listener);
    }

    /**
     * Listener for play state changes. The type argument takes its values from TDDef.
     */
    public static interface IPlayStateChangeListener
    {
        /**
         * 播放状态改变监听
         *
         * @param type {@link TDDef}
         * @param state {@link TXAINewAudioPlayState}
         * @param playId 播放id
         */
        public void onChange(long type, TXAINewAudioPlayState state, String playId);
    }

    /**
     * 注册播放状态监听
     *
     * @param listener {@link IPlayStateChangeListener}
     */
    public static void registerPlayStateChangeListener(IPlayStateChangeListener listener)
    {
        // Stays registered until unRegisterPlayStateChangeListener is called with the same object.
        ListenerHelper.getInstance().addListener(listener);
    }

    /**
     * 代理请求协议(私有)结果回调函数
     */
    public static interface IReceivePushDeviceQQMsgProxyListener
    {
        /**
         * 代理请求协议(私有)结果回调函数
         *
         * @param din 设备id
         * @param type {@link TDDef}
         */
        public void onDeviceQQMsgProxyChange(long din, int type);
    }

    /**
     * 注册私有协议结果回调函数
     *
     * @param listener {@link IReceivePushDeviceQQMsgProxyListener}
     */
    public static void registerReceivePushDeviceQQMsgProxyListener(IReceivePushDeviceQQMsgProxyListener listener)
    {
        ListenerHelper.getInstance().addListener(listener);
    }

    /**
     * 音乐扩展内容发送监听
     */
    public interface IAIPushExtendBufListener
    {
        /**
         * 接收音乐扩展内容资源回调
         *
         * @param data 内容资源
         */
        public void onReceive(byte[] data);
    }

    /**
     * 注册音乐扩展内容发送监听
     *
     * @param listener {@link IAIPushExtendBufListener}
     */
    public static void registerAIPushExtendBufListener(IAIPushExtendBufListener listener)
    {
        ListenerHelper.getInstance().addListener(listener);
    }

    /**
     * 注销音乐扩展内容发送监听
     *
     * @param listener {@link IAIPushExtendBufListener}
     */
    public static void unRegisterAIPushExtendBufListener(IAIPushExtendBufListener listener)
    {
        ListenerHelper.getInstance().removeListener(listener);
    }

    /**
     * 取消注册播放状态监听
     *
     * @param listener {@link IPlayStateChangeListener}
     */
    public static void unRegisterPlayStateChangeListener(IPlayStateChangeListener listener)
    {
        ListenerHelper.getInstance().removeListener(listener);
    }

    /**
     * 取消注册私有协议监听
     *
     * @param listener {@link IReceivePushDeviceQQMsgProxyListener}
     */
    public static void unRegisterReceivePushDeviceQQMsgProxyListener(IReceivePushDeviceQQMsgProxyListener listener)
    {
        ListenerHelper.getInstance().removeListener(listener);
    }

    /**
     * Callback for fetchFeedList. On a local send failure it receives seq -1, feedType 0,
     * timestamp 0 and a null array.
     */
    public static interface IAIFetchFeedMsgCallback
    {
        /**
         * 拉取回复信息结果回调接口
         *
         * @param seq 拉取消息结果回调序列号
         * @param feedType 回调类型
         * @param timeStamp 拉取数据的时间戳
         * @param feedInfo 回复信息项列表
         */
        public void onResult(int seq, int feedType, long timeStamp, AIFeedInfo[] feedInfo);
    }

    /**
     * 从服务器拉取回复信息函数
     *
     * @param to 必选参数，填设备的Din号
     * @param feedTimeStamp 必选参数，拉取消息的起始索引
     * @param feedType 消息类型
     * @param fetchCount 拉取消息的条数
     * @param onAIFetchFeedMsgCallback 结果回调函数{@link IAIFetchFeedMsgCallback}
     */
    public static void fetchFeedList(long to, long feedTimeStamp, int feedType, int fetchCount, IAIFetchFeedMsgCallback onAIFetchFeedMsgCallback)
    {
        // The engine returns 0 when the request could not be sent. Any other value is the cookie
        // that matches the later reply to this callback.
        int cookie = TencentIMEngine.fetchFeedList(to, feedTimeStamp, feedType, fetchCount);
        QLog.e(TAG, 2, "fetchFeedList cookie: " + cookie);
        if (cookie == 0)
        {
            // The failure is reported at once on the calling thread, and no cookie is stored. The
            // callback must be non-null on this path.
            onAIFetchFeedMsgCallback.onResult(-1, 0, 0, null);
        }
        else
        {
            // The callback is stored under the cookie until the engine answers with a result for
            // that cookie.
            ListenerHelper.getInstance().addCallback(cookie, onAIFetchFeedMsgCallback);
        }
    }

    /**
     * 从服务器拉取播放列表
     *
     * @param toDin 操作对象din
     * @param type 播放列表类型，取值1到3
     * @param ext 扩展字段，为null时按空串发送
     * @param playState {@link TXAINewAudioPlayState}
     * @param loop 是否循环播放
     * @param playListCallback {@link IGetPlayListCallback}
     */
    public static void getPlayList(long toDin, int type, String ext, TXAINewAudioPlayState playState, boolean loop, final IGetPlayListCallback playListCallback)
    {
        // Only list types 1 to 3 are accepted. Any other value returns without calling the
        // callback, so the caller gets no result at all.
        if (type < 1 || type > 3)
        {
            QLog.e(TAG, 2, "getPlayList type is invalid.");
            return;
        }

        // A missing play state is replaced with a fresh one, so the engine never receives null.
        final TXAINewAudioPlayState ttANewAudioPlayState = playState == null ? new TXAINewAudioPlayState()
                : playState;
        if (playState == null)
        {
            // The default app name is set only on the fresh object. A state supplied by the caller
            // is passed through unchanged.
            ttANewAudioPlayState.appName = "音乐";
        }
        // A null ext is sent as an empty string.
        int cookie = TencentIMEngine.getPlayList(toDin, type, ext == null ? "" : ext, ttANewAudioPlayState, loop);

        // A cookie of 0 means the request was not sent. The callback gets code -1 right away and
        // must be non-null here.
        if (cookie == 0)
            playListCallback.onResult(-1, "send request fail", null, false);
        else
        {
            ListenerHelper.getInstance().onGetPlayListCallback(cookie, playListCallback);
        }
    }

    /**
     * 播放内容接口
     *
     * @param toDin 目标设备din
     * @param mode 内容模式，取值1到3
     * @param playInfo 需播放的内容数据 {@link TXAIAudioPlayInfo}
     * @param playState 播放对象
     * @param playCallback 播放结果回调接口 {@link IPlayCallback}
     */
    public static void play(long toDin, int mode, TXAIAudioPlayInfo playInfo, TXAINewAudioPlayState playState, IPlayCallback playCallback)
    {
        // Modes outside 1 to 3 return silently without calling the callback.
        if (mode < 1 || mode > 3)
        {
            QLog.e(TAG, 2, "play type is invalid.");
            return;
        }
        // This overload always uses play list type 1.
        play(toDin, 1, mode, playInfo, playState, playCallback);
    }

    /**
     * 播放内容接口
     *
     * @param toDin 目标设备din
     * @param playListType 播放列表类型
     * @param mode 内容模式
     * @param playInfo 需播放的内容数据 {@link TXAIAudioPlayInfo}
     * @param playState 播放对象
     * @param playCallback 播放结果回调接口 {@link IPlayCallback}
     */
    public static void play(long toDin, int playListType, int mode, TXAIAudioPlayInfo playInfo, TXAINewAudioPlayState playState, IPlayCallback playCallback)
    {
        // The play info needs a playId or a url; one is enough. Without either, the method returns
        // without calling the callback.
        if (playInfo == null || (TextUtils.isEmpty(playInfo.playId) && TextUtils.isEmpty(playInfo.url)))
        {
            QLog.e(TAG, 2, "play playInfo is invalid.");
            return;
        }

        final TXAINewAudioPlayState ttANewAudioPlayState = playState == null ? new TXAINewAudioPlayState()
                : playState;
        QLog.d(TAG, 2, "play toDin:" + toDin + " type:" + playListType
                + "playInfo:" + playInfo + " state:" + ttANewAudioPlayState);
        // The callback is handed to ListenerHelper with whatever cookie the engine returns. This
        // method makes no separate check for 0.
        int cookie = TencentIMEngine.play(toDin, playListType, mode, playInfo, ttANewAudioPlayState);
        ListenerHelper.getInstance().onPlayCallback(cookie, playCallback);
    }

    /**
     * 播放内容接口
     *
     * @param toDin 目标设备din
     * @param listIds 播放id
     * @param playListType 播放列表类型
     * @param mode 内容模式
     * @param playInfo 需播放的内容数据 {@link TXAIAudioPlayInfo}
     * @param playState 播放对象
     * @param playCallback 播放结果回调接口 {@link IPlayCallback}
     */
    public static void play(long toDin, ArrayList<String> listIds, int playListType, int mode, TXAIAudioPlayInfo playInfo, TXAINewAudioPlayState playState, IPlayCallback playCallback)
    {
        if (playInfo == null || (TextUtils.isEmpty(playInfo.playId) && TextUtils.isEmpty(playInfo.url)))
        {
            QLog.e(TAG, 2, "play playInfo is invalid.");
            return;
        }

        // A null or empty id list returns silently, with no log line and no callback.
        if (listIds == null || listIds.size() == 0)
        {
            return;
        }

        final TXAINewAudioPlayState ttANewAudioPlayState = playState == null ? new TXAINewAudioPlayState()
                : playState;
        QLog.d(TAG, 2, "play toDin:" + toDin + " type:" + playListType
                + "playInfo:" + playInfo + " state:" + ttANewAudioPlayState);
        // The id list is copied into an array of exactly its size before it goes to the engine.
        int cookie = TencentIMEngine.playwithIdList(toDin, listIds.toArray(new String[listIds.size()]), playListType, mode, playInfo, ttANewAudioPlayState);
        ListenerHelper.getInstance().onPlayCallback(cookie, playCallback);
    }

    /**
     * 播放控制接口
     *
     * @param toDin 操作对象din号
     * @param key 播放控制命令，对应TDDef.COMMON_CMD中的键
     * @param commandState 播放数据对象{@link TXAINewAudioPlayState}
     * @param commandCallback 播放控制结果回调接口{@link ISendCommonContrlCmdCallback}
     */
    public static void sendCommonControlCmd(long toDin, int key, TXAINewAudioPlayState commandState, final ISendCommonContrlCmdCallback commandCallback)
    {
        // Both the intent and the node must be found for the key in TDDef.COMMON_CMD. If either
        // one is missing or empty, the command is dropped without a callback.
        String intent = TDDef.COMMON_CMD.intentMap.get(key);
        String broker = TDDef.COMMON_CMD.nodeMap.get(key);
        if (TextUtils.isEmpty(intent) || TextUtils.isEmpty(broker))
        {
            QLog.e(TAG, 2, "sendCommonControlCmd cmd is invalid.");
            return;
        }
        final TXAINewAudioPlayState ttANewAudioPlayState = commandState == null ? new TXAINewAudioPlayState()
                : commandState;
        // Same default as getPlayList: the app name is filled in only on the fresh object.
        if (commandState == null)
            ttANewAudioPlayState.appName = "音乐";
        // The two 0 arguments are fixed values in every control command this method sends.
        int cookie = TencentIMEngine.sendCommonContrlCMD(toDin, 0, broker, 0, intent, ttANewAudioPlayState);
        if ((cookie == 0) && (commandCallback != null))
            commandCallback.onResult(-1, "send common control command fail");
        else
            ListenerHelper.getInstance().onSetSendCommonControlCallback(cookie, commandCallback);
    }

    /**
     * 获取播放信息回调
     */
    public static interface IGetPlayInfoCallback
    {
        /**
         * 获取播放信息回调
         *
         * @param cookie 回调cookie值
         * @param desc 描述信息
         * @param taAAudioPlayInfo 播放内容数据{@link TXAIAudioPlayInfo}
         */
        public void onResult(int cookie, String desc, TXAIAudioPlayInfo taAAudioPlayInfo);
    }

    /**
     * 获取播放信息
     *
     * @param playType 播放类型
     * @param playId 播放id
     * @param extra 附加参数
     * @param callback {@link IGetPlayInfoCallback}
     */
    public static void getPlayInfo(String playType, String playId, String extra, IGetPlayInfoCallback callback)
    {
        // A cookie of 0 reports the failure at once with a null play info. Any other value stores
        // the callback until the reply arrives.
        int cookie = TencentIMEngine.getPlayInfo(playType, playId, extra);
        if (cookie == 0)
            callback.onResult(-1, "get playinfo fail", null);
        else
            ListenerHelper.getInstance().onSetGetPlayInfoCallback(cookie, callback);
    }

    /**
     * 获取播放fm节目信息回调
     */
    public static interface IGetExtendInfoCallback
    {
        /**
         * 获取播放fm节目信息回调
         *
         * @param cookie 回调cookie值
         * @param desc 描述信息
         * @param to 需要获取数据的din设备id
         * @param extendInfo {@link TXAIExtendInfo}
         */
        public void onResult(int cookie, String desc, long to, TXAIExtendInfo extendInfo);
    }

    /**
     * 获取播放fm节目信息
     *
     * @param to 需要获取数据的din设备id
     * @param type 播放类型
     * @param playId 播放id
     * @param ext 扩展字段
     * @param callback {@link IGetExtendInfoCallback}
     */
    public static void getExtendInfo(long to, String type, String playId, byte[] ext, IGetExtendInfoCallback callback)
    {
        // The failure result still includes the target din, so the caller can tell which device
        // failed.
        int cookie = TencentIMEngine.getExtendInfo(to, type, playId, ext);
        if (cookie == 0)
            callback.onResult(-1, "get extend info fail", to, null);
        else
            ListenerHelper.getInstance().onGetExtendInfoCallback(cookie, callback);
    }

    /**
     * 向服务器添加用户信息的回调
     */
    public static interface IAddDeviceUserInfoCallback
    {
        /**
         * 管理员管理成员信息操作接口回调
         *
         * @param code 错误码
         * @param desc 描述信息
         * @param toDin 操作数据的din
         */
        public void onResult(int code, String desc, long toDin);
    }

    /**
     * 向服务器添加用户信息
     *
     * @param to 操作数据对象din
     * @param userInfo 新增用户信息 {@link TXAIAudioDeviceUserInfo}
     * @param callback {@link IAddDeviceUserInfoCallback}
     */
    public static void addDeviceUserInfo(long to, TXAIAudioDeviceUserInfo userInfo, IAddDeviceUserInfoCallback callback)
    {
        // A cookie of 0 reports code -1 at once. Otherwise the callback waits for the reply that
        // carries this cookie.
        int cookie = TencentIMEngine.addDeviceUserInfo(to, userInfo);
        if (cookie == 0)
            callback.onResult(-1, "add device user info fail", to);
        else
            ListenerHelper.getInstance().onAddDeviceUserInfoCallback(cookie, callback);
    }

    /**
     * 向服务器编辑用户信息
     */
    public static interface IEditDeviceUserInfoCallback
    {
        /**
         * 管理员管理成员信息操作接口回调
         *
         * @param code 错误码
         * @param desc 描述信息
         * @param toDin  操作数据的din
         */
        public void onResult(int code, String desc, long toDin);
    }

    /**
     * 向服务器编辑用户信息
     *
     * @param to 操作数据对象din
     * @param userInfo 用户信息{@link TXAIAudioDeviceUserInfo}
     * @param callback {@link IEditDeviceUserInfoCallback}
     */
    public static void editDeviceUserInfo(long to, TXAIAudioDeviceUserInfo userInfo, IEditDeviceUserInfoCallback callback)
    {
        int cookie = TencentIMEngine.editDeviceUserInfo(to, userInfo);
        if (cookie == 0)
            callback.onResult(-1, "edit device user info fail", to);
        else
            ListenerHelper.getInstance().onEditDeviceUserInfoCallback(cookie, callback);
    }

    /**
     * 向服务器删除用户信息
     */
    public static interface IDeleteDeviceUserInfoCallback
    {
        /**
         * 管理员管理成员信息操作接口回调
         *
         * @param code 错误码
         * @param desc 描述信息
         * @param to  操作数据的din
         */
        public void onResult(int code, String desc, long to);
    }

    /**
     * 向服务器删除用户信息
     *
     * @param to 操作数据对象din
     * @param userInfo 用户信息{@link TXAIAudioDeviceUserInfo}
     * @param callback {@link IDeleteDeviceUserInfoCallback}
     */
    public static void deleteDeviceUserInfo(long to, TXAIAudioDeviceUserInfo userInfo, IDeleteDeviceUserInfoCallback callback)
    {
        int cookie = TencentIMEngine.deleteDeviceUserInfo(to, userInfo);
        if (cookie == 0)
            callback.onResult(-1, "delete device user info fail", to);
        else
            ListenerHelper.getInstance().onDeleteDeviceUserInfoCallback(cookie, callback);
    }

    /**
     * 拉取设备用户信息回调
     */
    public static interface IGetDeviceUserInfoCallback
    {
        /**
         * 拉取设备用户信息回调
         *
         * @param code 错误码
         * @param desc 描述信息
         * @param to 操作数据的din
         * @param userInfos 用户信息列表{@link TXAIAudioDeviceUserInfo}
         */
        public void onResult(int code, String desc, long to, ArrayList<TXAIAudioDeviceUserInfo> userInfos);
    }

    /**
     * 拉取设备用户信息
     *
     * @param to  操作数据对象的din
     * @param callback {@link IGetDeviceUserInfoCallback}
     */
    public static void getDeviceUserInfoList(long to, IGetDeviceUserInfoCallback callback)
    {
        int cookie = TencentIMEngine.getDeviceUserInfoList(to);

        // On a local failure the user list passed to the callback is null, not empty.
        if (cookie == 0)
            callback.onResult(-1, "get device user info fail", to, null);
        else
            ListenerHelper.getInstance().onGetDeviceUserInfoCallback(cookie, callback);
    }

    /**
     * 从服务器拉取闹钟信息回调
     */
    public static interface IOnGetAlarmListCallback
    {
        /**
         *  闹钟拉取信息回调
         *
         * @param code 错误码
         * @param toDin 操作数据的din
         * @param alarmList 闹钟信息列表 {@link TXNewAIAudioAlarmInfo}
         */
        public void onResult(int code, long toDin, ArrayList<TXNewAIAudioAlarmInfo> alarmList);
    }

    /**
     * 从服务器拉取闹钟信息
     *
     * @param toDin 操作数据的din
     * @param getAlarmListcallback {@link IOnGetAlarmListCallback}
     */
    public static void getAlarmList(long toDin, IOnGetAlarmListCallback getAlarmListcallback)
    {
        int cookie = TencentIMEngine.getAlarmList(toDin);
        if (cookie == 0)
            getAlarmListcallback.onResult(-1, toDin, null);
        else
            ListenerHelper.getInstance().onGetAlarmListCallback(cookie, getAlarmListcallback);
    }

    /**
     * 闹钟编辑(添加、删除、更新)结果回调
     */
    public static interface IOnEditAlarmCallback
    {
        /**
         *  闹钟编辑结果回调
         *
         * @param code 错误码
         * @param desc 描述信息
         * @param toDin 操作数据的din
         * @param lAlarmId  闹钟id(服务器唯一id标识)
         * @param index  闹钟序号
         */
        public void onResult(int code, String desc, long toDin, long lAlarmId, int index);
    }

    /**
     * 向服务器添加一个闹钟信息
     *
     * @param toDin 操作数据的din号
     * @param alarm 闹钟数据 {@link TXNewAIAudioAlarmInfo}
     * @param editCallback {@link IOnEditAlarmCallback}
     */
    public static void addAlarm(long toDin, TXNewAIAudioAlarmInfo alarm, IOnEditAlarmCallback editCallback)
    {
        // A null alarm returns without calling the callback. The same rule holds in deleteAlarm
        // and updateAlarm.
        if (alarm == null)
            return;
        int cookie = TencentIMEngine.editAlarm(TYPE_ADD, toDin, alarm);
        // A local failure reports -1 for both the alarm id and the index, since no server id
        // exists yet.
        if (cookie == 0)
            editCallback.onResult(-1, "add alarm fail", toDin, -1, -1);
        else
            ListenerHelper.getInstance().onEditAlarmListCallback(cookie, editCallback);
    }

    /**
     * 从服务器删除闹钟计划
     *
     * @param toDin 操作数据的din号
     * @param alarm 删除闹钟数据 {@link TXNewAIAudioAlarmInfo}
     * @param editCallback {@link IOnEditAlarmCallback}
     */
    public static void deleteAlarm(long toDin, TXNewAIAudioAlarmInfo alarm, IOnEditAlarmCallback editCallback)
    {
        if (alarm == null)
            return;
        int cookie = TencentIMEngine.editAlarm(TYPE_DELETE, toDin, alarm);
        if (cookie == 0) {
            editCallback.onResult(-1, "delete alarm fail", toDin, -1, -1);
        } else {
            ListenerHelper.getInstance().onEditAlarmListCallback(cookie, editCallback);
        }
    }

    /**
     * 从服务器更新闹钟计划
     *
     * @param toDin 操作数据的din号
     * @param alarm 更新闹钟数据 {@link TXNewAIAudioAlarmInfo}
     * @param editCallback {@link IOnEditAlarmCallback}
     */
    public static void updateAlarm(long toDin, TXNewAIAudioAlarmInfo alarm, IOnEditAlarmCallback editCallback)
    {
        if (alarm == null)
            return;
        int cookie = TencentIMEngine.editAlarm(TYPE_MODIFY, toDin, alarm);
        if (cookie == 0)
            editCallback.onResult(-1, "update alarm fail", toDin, -1, -1);
        else
            ListenerHelper.getInstance().onEditAlarmListCallback(cookie, editCallback);
    }

    /**
     * 删除播放列表项回调
     */
    public static interface IOnDeletePlayListItemsCallback
    {
        void onResult(String[] playIds);
    }

    /**
     * 删除播放列表项
     *
     * @param toDin 操作数据的din号
     * @param playListType 播放列表类型，取值1到3
     * @param playIds 删除播放列表id数组
     * @param deleteCallback {@link IOnDeletePlayListItemsCallback}
     */
    public static void deletePlayListItems(long toDin, int playListType, String[] playIds, IOnDeletePlayListItemsCallback deleteCallback)
    {
        // Requires a non-empty id array and a list type from 1 to 3. Anything else is logged and
        // dropped with no callback.
        if ((playIds == null) || (playListType > 3) || (playListType < 1) || (playIds.length == 0)) {
            QLog.e(TAG, 2, "deletePlayListItems playListType or playIds is invalid.");
            return;
        }
        // The value 1 selects the list operation that this method names, deletion of the given
        // ids.
        int cookie = TencentIMEngine.opPlayListItems(toDin, 1, playListType, playIds);
        ListenerHelper.getInstance().onDeletePlayListItemsCallback(cookie, deleteCallback);
    }

    /**
     * 打点统计
     *
     * @param id 打点id(UI设置的)
     * @param key 打点key(UI设置)
     * @param value 打点value(UI设置)
     */
    public static void statisticsPoint(String id, String key, String value)
    {
        // Fire and forget: the engine's result is ignored and no callback exists.
        TencentIMEngine.statisticsPoint(id, key, value);
    }

    /**
     * 名字绑定的UIN设置结果回调接口
     */
    public static interface ISetName2UinCallback
    {
        /**
         * 设置绑定UIN结果回调接口
         *
         * @param empty 返回内容
         */
        public void onResult(int empty);
    }

    /**
     * 获取关联UIN回调接口
     */
    public static interface IGetName2UinListCallback
    {
        /**
         * 获取关联UIN回调接口
         *
         * @param retCode 结果状态码
         * @param bindInfoMap 绑定对应关系表{@link AIAudioEngine.NameUinBindInfo}
         */
        public void onResult(int retCode, HashMap<String, AIAudioEngine.NameUinBindInfo> bindInfoMap);
    }


    public static interface ISendC2CMsgResultCallback
    {
        public void onResult(int errCode);
    }

    /**
     * The passive flag is passed through to the callback. Local send failures in getPlayList
     * always report it as false.
     */
    public static abstract interface IGetPlayListCallback
    {
        /**
         * 播放模式接口回调
         *
         * @param code 错误码
         * @param desc 描述信息
         * @param info 播放列表 {@link TXAIAudioPlayInfo}
         */
        public void onResult(int code, String desc, TXAIAudioPlayInfo[] info, boolean passive);
    }

    public static abstract interface ISendCommonContrlCmdCallback
    {
        /**
         * 播放控制回调
         *
         * @param code 错误码
         * @param desc 描述信息
         */
        public void onResult(int code, String desc);//播放控制接口
    }

    public static abstract interface IPlayCallback
    {
        /**
         * 播放控制回调
         *
         * @param code 错误码
         * @param desc 描述信息
         */
        public void onResult(int code, String desc);
    }

}
