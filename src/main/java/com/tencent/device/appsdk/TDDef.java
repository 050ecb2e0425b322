/*
 * Groups the SDK's integer codes into nested constant holders: data-point channels, AI audio
 * environments and results, device binding, user and app presence, playback states, playlist
 * types, control commands, login account types and voice-link results. The holders share no state.
 * COMMON_CMD is the only one with logic: its static block fills two lookup maps keyed by command
 * code when that class is first initialised.
 */
package com.tencent.device.appsdk;

import java.util.HashMap;

public class TDDef {
    /**
     * This class is not static, but its fields are compile-time constants, so they are read
     * without an instance. The same holds for the other non-static holders. The aggregated channel
     * value 3 equals 1 | 2, the other two channel values combined.
     */
    public class DataPointChannel {
    	/**
         * 普通物模型通道
         */
        public static final int MSG_CHANNEL_SRV = 1;
        
        /**
         * NFC专用通道
         */
        public static final int MSG_CHANNEL_NFC = 2;
        /**
         * 和普通通道聚合后发送
         */
        public static final int MSG_CHANNEL_SRV_NFC = 3;
    }

    /**
     * AI语音设备环境类型
     */
    public interface AIAudioEnvTypeDef {
        int AIAUDIO_ENVTYPE_INTERMODAL = 0;
        int AIAUDIO_ENVTYPE_GARY = 1;
        int AIAUDIO_ENVTYPE_FORMAL = 2;
    }

    public class AIAudioResult {
        /**
         * Among these codes only success is 0, and every failure sits in the 1000 range.
         */
        public static final int AIAudioResult_Success = 0;
        public static final int AIAudioResult_Failed_System = 1000;
        public static final int AIAudioResult_Failed_SP = 1001;
        public static final int AIAudioResult_Failed_DeviceOffline = 1002;
        public static final int AIAudioResult_Failed_ParamError = 1003;
    }

    public class DeviceStatus {
        public static final int DeviceStatus_UnBinded = 1;
        public static final int DeviceStatus_Binding = 2;
        public static final int DeviceStatus_Binded = 3;
    }

    public class UserStatus {

        /**
         * 当前app在线
         */
        public static final int STATUS_ONLINE = 10;
        /**
         * 当前app离线
         */
        public static final int STATUS_OFFLINE = 20;

    }

    /**
     * User status uses 10 and 20 while these use 11 and 21, so the two sets never share a value
     * even though their comments read alike.
     */
    public interface AppStatus {

        /**
         * 当前app在线
         */
        int APP_STATUS_ONLINE = 11;
        /**
         * 当前app离线
         */
        int APP_ESTATUS_OFFLINE = 21;

    }

    // 播放状态
    public static class PLAY_STATE {
    	/**
         * 刚开始载入资源
         */
        public static final int STATE_PRE_LOAD = 0;

        /**
         * 正在播放
         */
        public static final int STATE_PLAYING = 1;

        /**
         * 播放暂停
         */
        public static final int STATE_PAUSED = 2;

        /**
         * 播放停止
         */
        public static final int STATE_STOPED = 3;

        /**
         * 播放结束
         */
        public static final int STATE_FINISHED = 4;

        /**
         * 空闲状态
         */
        public static final int STATE_IDLE = 5;
        
        /**
         * 正在加载
         */
        public static final int STATE_LOADING = 6;
        /**
         * 播放错误
         */
        public static final int STATE_ERROR = 7;
    }

    // 播放列表类型
    /**
     * 现在直接使用PLAY_LIST_TYPE
     */
    @Deprecated
    public static class GET_PLAY_LIST_TYPE {
        /**
         * This is the package-private lower bound. With TYPE_MAX it gives the inclusive range 1 to
         * 3, which covers TYPE_CURRENT, TYPE_HISTORY and TYPE_KEEP.
         */
        static final int TYPE_MIN = 1;
        /**
         * 当前播放列表
         */
        public static final int TYPE_CURRENT = 1;
        /**
         * 历史播放列表
         */
        public static final int TYPE_HISTORY = 2;
        /**
         * 收藏列表
         */
        public static final int TYPE_KEEP = 3;
        
        /**
         * This upper bound equals TYPE_KEEP, so a new list type would need it raised.
         * PLAY_LIST_TYPE adds nothing and inherits these fields, so PLAY_LIST_TYPE.TYPE_KEEP is
         * the same constant, 3.
         */
        static final int TYPE_MAX = 3;
    }
    
    // 播放列表类型
    public static class PLAY_LIST_TYPE extends GET_PLAY_LIST_TYPE{
    }

    /**
     * 常用控制指令
     * 
     */
    public static class COMMON_CMD {

        /**
         * Command codes run consecutively from 0 to 10 and serve as the keys of both maps below.
         */
        public static final int COMMON_CMD_PLAY = 0;

        public static final int COMMON_CMD_PAUSE = 1;

        public static final int COMMON_CMD_STOP = 2;

        public static final int COMMON_CMD_NEXT = 3;

        public static final int COMMON_CMD_FRONT = 4;

        public static final int COMMON_CMD_KEEP = 5;

        public static final int COMMON_CMD_UNDO_KEEP = 6;

        public static final int COMMON_CMD_REPORT_STATE = 7;

        public static final int COMMON_CMD_PLAYMODE_RANDOM = 8;

        public static final int COMMON_CMD_PLAYMODE_LOOP = 9;

        public static final int COMMON_CMD_PLAYMODE_ORDER = 10;

        /**
         * This package-private, mutable map goes from command code to a node path; the static
         * block gives every command the same path.
         */
        static HashMap<Integer, String> nodeMap = new HashMap<Integer, String>();

        static HashMap<Integer, String> intentMap = new HashMap<Integer, String>();

        static {
            // Runs once when COMMON_CMD is initialised and puts each of the eleven codes into both
            // maps. Any other code gets null from get.
            intentMap.put(COMMON_CMD_PLAY, "继续");
            nodeMap.put(COMMON_CMD_PLAY, "通用控制/音乐");
            intentMap.put(COMMON_CMD_PAUSE, "暂停");
            nodeMap.put(COMMON_CMD_PAUSE, "通用控制/音乐");
            intentMap.put(COMMON_CMD_STOP, "停止");
            nodeMap.put(COMMON_CMD_STOP, "通用控制/音乐");
            intentMap.put(COMMON_CMD_NEXT, "下一首");
            nodeMap.put(COMMON_CMD_NEXT, "通用控制/音乐");
            intentMap.put(COMMON_CMD_FRONT, "上一首");
            nodeMap.put(COMMON_CMD_FRONT, "通用控制/音乐");
            intentMap.put(COMMON_CMD_KEEP, "收藏");
            nodeMap.put(COMMON_CMD_KEEP, "通用控制/音乐");
            intentMap.put(COMMON_CMD_UNDO_KEEP, "取消收藏");
            nodeMap.put(COMMON_CMD_UNDO_KEEP, "通用控制/音乐");
            intentMap.put(COMMON_CMD_REPORT_STATE, "上报状态");
            nodeMap.put(COMMON_CMD_REPORT_STATE, "通用控制/音乐");
            intentMap.put(COMMON_CMD_PLAYMODE_RANDOM, "随机播放");
            nodeMap.put(COMMON_CMD_PLAYMODE_RANDOM, "通用控制/音乐");
            intentMap.put(COMMON_CMD_PLAYMODE_LOOP, "循环播放");
            nodeMap.put(COMMON_CMD_PLAYMODE_LOOP, "通用控制/音乐");
            intentMap.put(COMMON_CMD_PLAYMODE_ORDER, "顺序播放");
            nodeMap.put(COMMON_CMD_PLAYMODE_ORDER, "通用控制/音乐");
        }
    }

    /**
     * OLDAPP is 0, so an int left at its default value reads as the old-app type.
     */
    public static class LOGIN_ACCOUNT_TYPE {
    	
    	 /**
         * OLDAPP,老版本，不使用新的accound type。
         */
    	public static final int OLDAPP = 0;
        /**
         * WEIXIN，td sdk使用的账户
         */
        public static final int WEIXIN = 1;
        /**
         * QQ,td sdk使用的账户
         */
        public static final int QQ = 2;

    }
    
    public static class VOICELINK_RESULT {
    	
    	/**
    	 * Only 0 means success; values 1 to 3 name the failure cases below.
    	 */
    	public static final int RESULT_SUCCESS = 0;
    	/**
    	 * device config error
    	 */
    	public static final int DeviceConfig_Error = 1;
    	/**
    	 * device config timeout
    	 */
    	public static final int DeviceConfig_Timeout = 2;
    	/**
    	 * wifi is closed
    	 */
    	public static final int RESULT_WIFI_CLOSED = 3;

    }
}
