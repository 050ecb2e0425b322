/*
 * Models one home-feed entry and converts an AIFeedInfo into it. formatData runs three steps in
 * order: formatDataInner copies the raw fields and the first playable music entry, formatType
 * picks one TYPE_ constant from the exact app name and, for some apps, the intent name, and
 * formatCellInfo builds the cell-info object that matches that type, handing it this object. After
 * formatData on a non-null info exactly one of the cell-info fields is set, and callers read the
 * one that matches getType. The long constructor restores a saved entry's fields but builds no
 * cell info.
 */
package com.tencent.qspeakerclient.core.model.main.entity;

import android.text.TextUtils;

import com.tencent.device.appsdk.AIFeedInfo;
import com.tencent.device.info.TXAIAudioPlayInfo;
import com.tencent.qspeakerclient.util.LogUtil;

/**
 * 首页 Feed 数据结构
 */
public class HomeFeedData {
    public static final String TAG = "HomeFeedData";
    /** 问题 */
    private String question;
    /** 回答 */
    private String answer;
    /** 意图名 */
    private String intentName;
    /** 应用名 */
    public String appName;
    /**
     * Not set by formatData; only the long constructor or setAppId fill it.
     */
    public String appId;
    /** 类别 */
    public int type;
    /** 时间 */
    private long feedTime;
    /** 设备ID */
    public long din;
    /** 对话ID */
    public String sessionId;

    /** ID */
    private Long id;

    /** 是否已经评论过 */
    public boolean isHasFeedBack;

    /**
     * Taken from the first musicInfos entry with a non-empty playId; when there is none they keep
     * their current values, which on a new object are null, false and 0.
     */
    private String music_songName;
    private String music_singer;
    private String music_summary;
    private String music_cover;
    private String music_url;
    private String music_playId;
    private boolean music_keeped;
    private int music_duration;
    /** WIKI 相关 */
    private String wiki_content;

    /** 扩展字节流 */
    private byte[] extendBuf;
    /** 扩展字节流类型 */
    private int extendBufType;

    /**
     * Built by formatCellInfo, each constructor receiving this object, so a cell info reflects the
     * fields as they were when it was built.
     */
    public WeatherCellInfo weatherCellInfo;
    public MusicCellInfo musicCellInfo;
    public SkillCellInfo skillCellInfo;
    public EntertainmentCellInfo entertainmentCellInfo;
    public GeneralControlCellInfo generalControlCellInfo;
    public QQMessageInfo qqMessageInfo;
    public EngRepeatInfo engRepeatInfo;
    public WikiCellInfo wikiCellInfo;

    /** 是否显示标题日期 */
    private boolean isShowTitleDate;


    /**
     * Type ids 0 to 18 chosen by formatType; TYPE_WIKI doubles as the fallback for an unrecognised
     * or empty app name.
     */
    public static final int TYPE_WIKI = 0;
    public static final int TYPE_WEAHTER = 1;
    public static final int TYPE_MUSIC = 2;
    public static final int TYPE_QQ_MESSAGE = 3;
    public static final int TYPE_CONVERSATION = 4;
    public static final int TYPE_HOT = 5;
    public static final int TYPE_LIVE = 6;
    public static final int TYPE_STORY = 7;
    public static final int TYPE_JOKE = 8;
    public static final int TYPE_NEWS = 9;
    public static final int TYPE_FM = 10;
    public static final int TYPE_ENG_REPEAT = 11;
    public static final int TYPE_CHAT = 12;
    public static final int TYPE_KNOWLEDGE = 13;
    public static final int TYPE_GAME = 14;
    public static final int TYPE_GENERAL_CONTROL = 15;
    public static final int TYPE_NOVEL = 16;
    public static final int TYPE_QQ_FM = 17;
    public static final int TYPE_FM_H5 = 18;
    /**
     * Equals the number of type constants above, 0 through 18.
     */
    public static final int TYPE_COUNT = 19;

    /**
     * Restores every stored field but neither the cell infos nor the title-date flag; a caller
     * must call formatCellInfo(type) to get a cell info.
     */
    public HomeFeedData(Long id, long din, long feedTime, String question,
                        String answer, String intentName, String appName, String appId, int type,
                        String sessionId, boolean isHasFeedBack, String music_songName,
                        String music_singer,
                        String music_summary, String music_cover, String music_url,
                        String music_playId, boolean music_keeped, int music_duration,
                        String wiki_content, byte[] extendBuf, int extendBufType) {
        this.id = id;
        this.din = din;
        this.feedTime = feedTime;
        this.question = question;
        this.answer = answer;
        this.intentName = intentName;
        this.appName = appName;
        this.appId = appId;
        this.type = type;
        this.sessionId = sessionId;
        this.isHasFeedBack = isHasFeedBack;
        this.music_songName = music_songName;
        this.music_singer = music_singer;
        this.music_summary = music_summary;
        this.music_cover = music_cover;
        this.music_url = music_url;
        this.music_playId = music_playId;
        this.music_keeped = music_keeped;
        this.music_duration = music_duration;
        this.wiki_content = wiki_content;
        this.extendBuf = extendBuf;
        this.extendBufType = extendBufType;
    }

    /**
     * Used by HomeFeedFactory, which calls formatData right after construction.
     */
    public HomeFeedData() {

    }

    /**
     * 将 AIFeedInfo 格式化成可展示的 FeedData.
     */
    public void formatData(final AIFeedInfo info) {
        // A null info leaves the object unchanged. Order matters: formatCellInfo runs last because
        // the cell-info constructors read fields such as appName and intentName that
        // formatDataInner has just set, and it needs the type formatType returned.
        if (info != null) {
            //1 包括ID的AIFeedInfo赋值给定值
            formatDataInner(info);
            //2 为FeedData赋值type类型
            this.type = formatType(info);
            //3 FeedData 封装自己的CellInfo
            formatCellInfo(type);
        }

    }

    /**
     * 将 AIFeedInfo 中的数据和 FeedData内部元素 直接对应
     */
    private void formatDataInner(final AIFeedInfo info) {
        if (info != null) {
            // The timestamp serves as both id and feedTime; the long is boxed into the Long id.
            this.id = info.timestamp;
            // din is the device id that HomeFeedFactory.createFeedDatasFilterByDin compares
            // against.
            this.din = info.din;
            this.feedTime = info.timestamp;
            this.question = info.questionStr;
            this.answer = info.answerStr;
            this.appName = info.appName;
            this.sessionId = info.sessionId;
            this.intentName = info.intentName;

            // Scans musicInfos in order, skipping null entries, and keeps only the first entry
            // with a non-empty playId; formatType applies the same test, so a TYPE_MUSIC entry
            // always has these fields filled.
            if (info.musicInfos != null && info.musicInfos.length > 0) {
                // 取第一条带 playId 的音乐信息
                for (TXAIAudioPlayInfo playInfo : info.musicInfos) {
                    if (playInfo != null && !TextUtils.isEmpty(playInfo.playId)) {
                        this.music_songName = playInfo.songName;
                        this.music_singer = playInfo.singer;
                        this.music_summary = playInfo.summary;
                        this.music_cover = playInfo.cover;
                        this.music_url = playInfo.url;
                        this.music_playId = playInfo.playId;
                        this.music_keeped = playInfo.keeped;
                        this.music_duration = playInfo.duration;
                        break;
                    }
                }
            }
            // wiki_content starts equal to the answer text; the two fields are independent
            // afterwards.
            this.wiki_content = info.answerStr;
            // The array reference is stored as is, not copied.
            this.extendBuf = info.extendBuf;
            this.extendBufType = info.extendBufType;
        }
    }

    /**
     * format HomeFeedData Class Type
     *
     * @param info after format data(AIFeedInfo)
     * @return Home Feed Type(int)
     */
    private static int formatType(final AIFeedInfo info) {
        // Starts at TYPE_WIKI and changes only when a branch sets another type, so a recognised
        // app whose extra check fails still ends as TYPE_WIKI.
        int type = TYPE_WIKI;
        if (info != null && !TextUtils.isEmpty(info.appName)) {
            LogUtil.debug(TAG, "formatType info.appName=" + info.appName
                    + " intentName=" + info.intentName);
            // Music needs one of four exact app names plus at least one entry. If the name matches
            // but no entry has a non-empty playId, this branch is still taken and the type stays
            // TYPE_WIKI; if musicInfos is null or empty, the later branches run, none of them
            // match these names, and the result is also TYPE_WIKI.
            if ((info.appName.equals(MusicCellInfo.APP_NAME)
                    || info.appName.equals("流媒体-音乐")
                    || info.appName.equals("点播")
                    || info.appName.equals("我的歌单"))
                    && info.musicInfos != null && info.musicInfos.length > 0) {
                //音乐
                for (TXAIAudioPlayInfo playInfo : info.musicInfos) {
                    if (playInfo != null && !TextUtils.isEmpty(playInfo.playId)) {
                        type = TYPE_MUSIC;
                        break;
                    }
                }
            } else if (info.appName.equals("流媒体-热门节目")) {
                //热门节目
                type = TYPE_HOT;
            } else if (info.appName.equals("流媒体-传统电台")) {
                //电台
                type = TYPE_FM;
            } else if (info.appName.equals("流媒体-语音直播")) {
                //直播
                type = TYPE_LIVE;
            } else if (info.appName.equals("流媒体-睡前故事")) {
                //故事
                type = TYPE_STORY;
            } else if (info.appName.equals("互动-笑话")) {
                //笑话
                type = TYPE_JOKE;
            } else if (info.appName.equals("FM小说")) {
                type = TYPE_NOVEL;
            } else if (info.appName.equals("FM_H5")) {
                type = TYPE_FM_H5;
            } else if (info.appName.equals("动态资讯-新闻")) {
                //新闻
                type = TYPE_NEWS;
            } else if (info.appName.equals("企鹅FM相声评书")) {
                type = TYPE_QQ_FM;
            } else if (info.appName.equals("天气服务")) {
                //天气
                if (WeatherCellInfo.isWeatherType(info.extendBuf)) {
                    // Set only when WeatherCellInfo.isWeatherType accepts extendBuf; otherwise the
                    // weather app stays TYPE_WIKI.
                    type = TYPE_WEAHTER;
                }
            } else if (info.appName.equals("通话")) {
                type = TYPE_CONVERSATION;
            } else if (info.appName.equals("发消息")) {
                type = TYPE_QQ_MESSAGE;
            } else if (info.appName.equals("宠物闲聊")) {
                // The four entertainment apps take their own type unless the intent is a playback
                // control, e.g. 宠物闲聊 with intent VAL_PAUSE becomes TYPE_GENERAL_CONTROL.
                type = TYPE_CHAT;
                if (GeneralControlCellInfo.isGeneralControl(info.intentName)) {
                    type = TYPE_GENERAL_CONTROL;
                }
            } else if (info.appName.equals("知识问答")) {
                type = TYPE_KNOWLEDGE;
                if (GeneralControlCellInfo.isGeneralControl(info.intentName)) {
                    type = TYPE_GENERAL_CONTROL;
                }
            } else if (info.appName.equals("声控游戏")) {
                type = TYPE_GAME;
                if (GeneralControlCellInfo.isGeneralControl(info.intentName)) {
                    type = TYPE_GENERAL_CONTROL;
                }
            } else if (info.appName.equals(EngRepeatInfo.APP_NAME)) {
                type = TYPE_ENG_REPEAT;
                if (GeneralControlCellInfo.isGeneralControl(info.intentName)) {
                    type = TYPE_GENERAL_CONTROL;
                }
            } else if (info.appName.contains("通用控制")) {
                // Any app name containing this text maps to TYPE_GENERAL_CONTROL only for a
                // recognised control intent; other intents are logged and stay TYPE_WIKI.
                if (GeneralControlCellInfo.isGeneralControl(info.intentName)) {
                    type = TYPE_GENERAL_CONTROL;
                } else {
                    LogUtil.info(TAG, "formatType() Other intentName = " + info.intentName);
                }
            } else {
                type = TYPE_WIKI;
            }
        } else {
            // A null info or an empty app name returns TYPE_WIKI.
            LogUtil.debug(TAG, "appName is empty");
        }
        return type;
    }

    /**
     * FeedData 封装自己的CellInfo
     *
     * @param type FeedData Type
     */
    public void formatCellInfo(final int type) {
        // Exactly one cell-info field is assigned per call. TYPE_WIKI, TYPE_CONVERSATION and
        // TYPE_QQ_MESSAGE have no case and reach the default, so they, like any unknown value, get
        // a WikiCellInfo.
        switch (type) {
            case TYPE_HOT:
            case TYPE_LIVE:
            case TYPE_STORY:
            case TYPE_JOKE:
            case TYPE_NEWS:
            case TYPE_FM:
            case TYPE_QQ_FM:
            case TYPE_NOVEL:
            case TYPE_FM_H5:
                // SkillCellInfo and EntertainmentCellInfo also receive the type, since several
                // types share each class.
                skillCellInfo = new SkillCellInfo(this, type);
                break;
            case TYPE_CHAT:
            case TYPE_KNOWLEDGE:
            case TYPE_GAME:
            case TYPE_ENG_REPEAT:
                entertainmentCellInfo = new EntertainmentCellInfo(this, type);
                break;
            case TYPE_WEAHTER:
                weatherCellInfo = new WeatherCellInfo(this);
                break;
            case TYPE_MUSIC:
                musicCellInfo = new MusicCellInfo(this);
                break;
            case TYPE_GENERAL_CONTROL:
                generalControlCellInfo = new GeneralControlCellInfo(this);
                break;
            default:
                wikiCellInfo = new WikiCellInfo(this);
                break;
        }
    }

    /**
     * Defaults to false; nothing in this class changes it except the setter.
     */
    public boolean getIsShowTitleDate() {
        return isShowTitleDate;
    }

    public void setIsShowTitleDate(boolean isShowTitleDate) {
        this.isShowTitleDate = isShowTitleDate;
    }

    public String getWiki_content() {
        return wiki_content;
    }

    public void setWiki_content(String wiki_content) {
        this.wiki_content = wiki_content;
    }

    public int getMusic_duration() {
        return music_duration;
    }

    public void setMusic_duration(int music_duration) {
        this.music_duration = music_duration;
    }

    public boolean getMusic_keeped() {
        return music_keeped;
    }

    public void setMusic_keeped(boolean music_keeped) {
        this.music_keeped = music_keeped;
    }

    public String getMusic_playId() {
        return music_playId;
    }

    public void setMusic_playId(String music_playId) {
        this.music_playId = music_playId;
    }

    public String getMusic_url() {
        return music_url;
    }

    public void setMusic_url(String music_url) {
        this.music_url = music_url;
    }

    public String getMusic_cover() {
        return music_cover;
    }

    public void setMusic_cover(String music_cover) {
        this.music_cover = music_cover;
    }

    public String getMusic_summary() {
        return music_summary;
    }

    public void setMusic_summary(String music_summary) {
        this.music_summary = music_summary;
    }

    public String getMusic_singer() {
        return music_singer;
    }

    public void setMusic_singer(String music_singer) {
        this.music_singer = music_singer;
    }

    public String getMusic_songName() {
        return music_songName;
    }

    public void setMusic_songName(String music_songName) {
        this.music_songName = music_songName;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * Returns the value formatType chose; setType alone does not rebuild the cell info.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public long getFeedTime() {
        return feedTime;
    }

    public void setFeedTime(long feedTime) {
        this.feedTime = feedTime;
    }

    public long getDin() {
        return din;
    }

    public void setDin(long din) {
        this.din = din;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getIntentName() {
        return intentName;
    }

    public void setIntentName(String intentName) {
        this.intentName = intentName;
    }

    public boolean getIsHasFeedBack() {
        return isHasFeedBack;
    }

    public void setIsHasFeedBack(boolean isHasFeedBack) {
        this.isHasFeedBack = isHasFeedBack;
    }

    public int getExtendBufType() {
        return extendBufType;
    }

    public void setExtendBufType(int extendBufType) {
        this.extendBufType = extendBufType;
    }

    public byte[] getExtendBuf() {
        return extendBuf;
    }

    public void setExtendBuf(byte[] extendBuf) {
        this.extendBuf = extendBuf;
    }


    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

}
