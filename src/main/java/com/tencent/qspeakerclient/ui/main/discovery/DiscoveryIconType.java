/*
 * Maps a skill's display name to the drawable resource id of its home-screen icon.
 * getIconBySkillName compares the name against the name constants in one if-else chain and returns
 * the id of the first match. It returns 0 when the skill has no icon, and it logs a warning for
 * every name that did not get an icon, whether the skill is known or unknown. The icon fields hold
 * the R.drawable ids that the chain returns.
 */
package com.tencent.qspeakerclient.ui.main.discovery;

import com.tencent.qspeakerclient.R;
import com.tencent.qspeakerclient.util.LogUtil;

public class DiscoveryIconType {
    private static final String TAG = "DiscoveryIconType";

    /**
     * Names are matched with String.equals, which is exact and case-sensitive, so extra whitespace
     * or a different spelling does not match.
     */
    public static final String MUSIC_APP_NAME = "点播歌曲";
    public static final String MUSIC_APP_NAME_2 = "播放我的歌单";
    public static final String HOT_APP_NAME = "热门节目";
    public static final String FM_APP_NAME = "传统电台";
    public static final String LIVE_APP_NAME = "电台直播";
    public static final String STORY_APP_NAME = "睡前故事";
    public static final String JOKE_APP_NAME = "互动笑话";
    public static final String NEWS_APP_NAME = "新闻播报";
    public static final String WEATHER_APP_NAME = "天气查询";
    public static final String CONVERSATION_APP_NAME = "QQ电话";
    public static final String QQ_MESSAGE_APP_NAME = "QQ消息";
    public static final String CHAT_APP_NAME = "宠物闲聊";
    public static final String KNOWLEDGE_APP_NAME = "知识问答";
    public static final String GAME_APP_NAME = "声控游戏";
    public static final String ENG_REPEAT_APP_NAME = "英语跟读";
    public static final String COUNT = "算数";
    public static final String TIMED_PLAY = "定时播放";
    public static final String ALARM_REMINDER = "闹钟提醒";
    public static final String TODAY_IN_HISTORY = "历史上的今天";

    /**
     * Several names share one icon: both music names map to HOME_ICON_MUSIC, and the timed-play
     * and alarm names both map to HOME_ICON_CLOCK.
     */
    public static int HOME_ICON_CHAT = R.drawable.home_icon_chat;
    public static int HOME_ICON_BOOK = R.drawable.home_icon_book;
    public static int HOME_ICON_CLOCK = R.drawable.home_icon_clock;
    public static int HOME_ICON_ENGLISH = R.drawable.home_icon_english;
    public static int HOME_ICON_GAME = R.drawable.home_icon_game;
    public static int HOME_ICON_HOT = R.drawable.home_icon_hot;
    public static int HOME_ICON_JOKE = R.drawable.home_icon_joke;
    public static int HOME_ICON_KNOWLEDGE = R.drawable.home_icon_knowledge;
    public static int HOME_ICON_MUSIC = R.drawable.home_icon_music;
    public static int HOME_ICON_NEWS = R.drawable.home_icon_news;
    public static int HOME_ICON_QQMESSAGE = R.drawable.home_icon_qqmessage;
    public static int HOME_ICON_QQVIDEO = R.drawable.home_icon_qqvideo;
    public static int HOME_ICON_RADIO = R.drawable.home_icon_radio;
    public static int HOME_ICON_VOICE = R.drawable.home_icon_voice;

    /**
     * 根据技能名称获取对应的技能图标
     */
    public static int getIconBySkillName(String appName){
        // Android never assigns 0 as a resource id, so 0 serves as the "no icon" result.
        int iconResouceId=0;

        // Starts true and is cleared on every branch that gives no icon, so the single check after
        // the chain covers both known names without an icon and unknown names.
        boolean isMatched=true;
        // Each constant is on the left of equals, so a null appName fails every test and reaches
        // the final else; null returns 0 and is logged as "other skillName=null".
        if (MUSIC_APP_NAME.equals(appName)
        || MUSIC_APP_NAME_2.equals(appName)){
            iconResouceId = HOME_ICON_MUSIC;
        }else if(HOT_APP_NAME.equals(appName)){
            iconResouceId = HOME_ICON_HOT;
        }else if(FM_APP_NAME.equals(appName)){
            iconResouceId = HOME_ICON_RADIO;
        }else if(LIVE_APP_NAME.equals(appName)){
            iconResouceId = HOME_ICON_VOICE;
        }else if(STORY_APP_NAME.equals(appName)){
            iconResouceId = HOME_ICON_BOOK;
        }else if(JOKE_APP_NAME.equals(appName)){
            iconResouceId = HOME_ICON_JOKE;
        }else if(NEWS_APP_NAME.equals(appName)){
            iconResouceId = HOME_ICON_NEWS;
        }else if(WEATHER_APP_NAME.equals(appName)){
            // no icon for this skill
            isMatched=false;
        }else if(CONVERSATION_APP_NAME.equals(appName)){
            iconResouceId = HOME_ICON_QQVIDEO;
        }else if(QQ_MESSAGE_APP_NAME.equals(appName)){
            iconResouceId = HOME_ICON_QQMESSAGE;
        } else if(CHAT_APP_NAME.equals(appName)) {
            iconResouceId = HOME_ICON_CHAT;
        } else if(KNOWLEDGE_APP_NAME.equals(appName)){
            iconResouceId = HOME_ICON_KNOWLEDGE;
        }else if(GAME_APP_NAME.equals(appName)){
            iconResouceId = HOME_ICON_GAME;
        }else if (ENG_REPEAT_APP_NAME.equals(appName)){
            iconResouceId = HOME_ICON_ENGLISH;
        }else if(COUNT.equals(appName)){
            // no icon for this skill
            isMatched=false;
        }else if(TIMED_PLAY.equals(appName)
                || ALARM_REMINDER.equals(appName)){
            iconResouceId = HOME_ICON_CLOCK;
        }else if(TODAY_IN_HISTORY.equals(appName)){
            // no icon for this skill
            isMatched=false;
        }else{
            iconResouceId=0;
            isMatched=false;
        }

        // Trace: WEATHER_APP_NAME clears isMatched and leaves iconResouceId at 0, so a warning is
        // logged and 0 is returned.
        if(!isMatched){
            LogUtil.warn(TAG,"other skillName="+appName);
        }
        return iconResouceId;
    }
}
