/*
 * A mutable record of one assistant feed entry: the user's question text and its audio URL, the
 * reply text, the device din, a timestamp, session, skill and intent identifiers, an extension
 * buffer with its type codes, and deprecated audio items. Callers either fill fields one by one
 * after the no-argument constructor or set ten of them through the long constructor. toString
 * prints every field except mIntentSlotInfo for logging. The nested interfaces list known feed and
 * skill type codes, but the int fields accept any value.
 */
package com.tencent.device.appsdk;

import com.tencent.device.info.TXAIAudioPlayInfo;
import com.tencent.device.info.TXAIIntentSlotInfo;

import java.util.Arrays;

/**
 * All fields are public and unchecked, so any code holding an instance can change them at any
 * time.
 */
public class AIFeedInfo
{
    /**
     * 反馈类型
     */
    interface FeedTypeDef
    {
        /**
         * 无效值
         */
        final int FEED_TYPE_INVALID = 0;

        /**
         * 天气
         */
        final int FEED_TYPE_WEATHER = 1;

        /**
         * 普通文本
         */
        final int FEED_TYPE_TEXT = 2;

        /**
         * 图文
         */
        final int FEED_TYPE_PIC = 3;

        /**
         * 音乐
         */
        final int FEED_TYPE_MUSIC = 4;

        /**
         * FM
         */
        final int FEED_TYPE_FM = 5;

        /**
         * 语音
         */
        final int FEED_TYPE_VOICE = 6;

        /**
         * 闹钟
         */
        final int FEED_TYPE_CLOCK = 7;
    }

    /**
     * skillType属性可选值
     */
    interface SkillTypeDef
    {
        /**
         * 机器人内置能力
         */
        final int SKILL_TYPE_INTERNAL = 0;

        /**
         * 第三方定制化能力
         */
        final int SKILL_TYPE_CUSTOMIZED = 1;

        /**
         * 智能家居
         */
        final int SKILL_TYPE_SMARTHOME = 2;

        /**
         * 本地Native能力
         */
        final int SKILL_TYPE_LOCAL = 3;
    }

    /**
     * 用户提问内容
     */
    public String questionStr;

    /**
     * 用户提问对应的语音文字的URL
     */
    public String questionUrl;

    /**
     * 回复的文本内容
     */
    public String answerStr;

    /**
     * 设备对应din
     */
    public long din;

    /**
     * 消息收取时间
     */
    public long timestamp;

    /**
     * 会话id
     */
    public String sessionId;

    /**
     * 技能名称
     */
    public String appName;

    /**
     * 技能所属应用交互ID
     */
    public String appId;

    /**
     * 意图名称
     */
    public String intentName;

    /**
     * 扩展内容
     */
    public byte[] extendBuf;

    /**
     * 扩展数据内容类型
     */
    public int feedType;

    /**
     * {@link TXAIIntentSlotInfo}
     */
    public TXAIIntentSlotInfo mIntentSlotInfo;

    /**
     * 技能类型
     */
    public int appType;

    /**
     * 图片连接
     */
    public String picUrl;

    /**
     * 外发裂变连接
     */
    public String redirectUrl;

    /**
     * 扩展内容类型标记
     */
    @Deprecated
    public int extendBufType;

    /**
     * Set only by the long constructor here, and still printed by toString.
     */
    @Deprecated
    public TXAIAudioPlayInfo[] musicInfos;

    /**
     * Leaves every field at its Java default: null references and zero numbers, so feedType starts
     * at 0, the same value as FEED_TYPE_INVALID.
     */
    public AIFeedInfo()
    {

    }

    /**
     * Sets ten fields; appId, extendBuf, feedType, appType, picUrl, redirectUrl and extendBufType
     * keep their defaults.
     */
    public AIFeedInfo(long din, long timestamp, String questionStr, String questionUrl, String answerStr,
                      String sessionId, String appName, String intent, TXAIAudioPlayInfo[] musicInfos, TXAIIntentSlotInfo mIntentSlotInfo) {
        this.questionStr = questionStr;
        this.questionUrl = questionUrl;
        this.answerStr = answerStr;
        this.din = din;
        this.timestamp = timestamp;
        this.sessionId = sessionId;
        this.appName = appName;
        // The parameter is named intent but is stored in intentName.
        this.intentName = intent;
        // Stores the caller's array reference, so later edits to that array show up in this
        // object.
        this.musicInfos = musicInfos;
        this.mIntentSlotInfo = mIntentSlotInfo;
    }

    @Override
    public String toString()
    {
        // Arrays.toString prints array contents instead of an identity hash, and prints "null" for
        // a null array; for example, extendBuf {1, 2} prints as "extendBuf=[1, 2]".
        return "AIFeedInfo{" +
                "questionStr='" + questionStr + '\'' +
                ", questionUrl='" + questionUrl + '\'' +
                ", answerStr='" + answerStr + '\'' +
                ", din=" + din +
                ", timestamp=" + timestamp +
                ", sessionId='" + sessionId + '\'' +
                ", appName='" + appName + '\'' +
                ", appId='" + appId + '\'' +
                ", intentName='" + intentName + '\'' +
                ", extendBuf=" + Arrays.toString(extendBuf) +
                ", feedType=" + feedType +
                ", appType=" + appType +
                ", picUrl='" + picUrl + '\'' +
                ", redirectUrl='" + redirectUrl + '\'' +
                ", extendBufType=" + extendBufType +
                ", musicInfos=" + Arrays.toString(musicInfos) +
                '}';
    }
}
