/*
 * Chooses a playback-control icon for a feed item from its intent name: formatContent compares the
 * intent against the VAL_ constants, and for the stop, quit and end intents it also checks the app
 * name to choose between a stop icon and a sign-out icon. isGeneralControl is the static test
 * HomeFeedData.formatType uses to route an entry to TYPE_GENERAL_CONTROL before this class is
 * built.
 */
package com.tencent.qspeakerclient.core.model.main.entity;

import android.text.TextUtils;

import com.tencent.qspeakerclient.R;
import com.tencent.qspeakerclient.util.LogUtil;

/**
 * 首页-通用控制类-播放 暂停 等
 */

public class GeneralControlCellInfo {
    public static final String TAG = "GeneralControlCellInfo";

    /**
     * Drawable resource id for the button; it stays 0 when no branch below matches, for example
     * for a null feed, an unlisted intent or an empty app name.
     */
    private int mIconDrawable;

    /**
     * Compared with equals against the feed's intent name, so the intent must be exactly one of
     * these strings; VAL_CHANGE is not checked by either method below.
     */
    public static final String VAL_PLAY = "播放";
    public static final String VAL_PAUSE = "暂停";
    public static final String VAL_VOLUME_DOWN = "音量减小";
    public static final String VAL_PRE = "上一首";
    public static final String VAL_NEXT = "下一首";
    public static final String VAL_SILENCE = "静音";
    public static final String VAL_VOLUME_UP = "音量增加";
    public static final String VAL_QUIT = "退出";
    public static final String VAL_STOP = "停止";
    public static final String VAL_END = "结束";
    public static final String VAL_CHANGE = "切换";

    public GeneralControlCellInfo(final HomeFeedData feedData) {
        formatContent(feedData);
    }

    /**
     * 根据HomeFeedData,格式化 GeneralControlCellInfo.
     *
     * @param feedData before format data(HomeFeedData)
     */
    private void formatContent(final HomeFeedData feedData) {
        // A null feed leaves the icon at 0 instead of throwing.
        if (feedData != null) {

            String intentName = feedData.getIntentName();
            LogUtil.debug(TAG, "GeneralControlCellInfo formatContent() intentName=" + intentName);

            if (VAL_VOLUME_DOWN.equals(intentName)) {
                mIconDrawable = R.drawable.home_btn_volume_down;
            } else if (VAL_PLAY.equals(intentName)) {
                mIconDrawable = R.drawable.home_btn_continue_play;
            } else if (VAL_PRE.equals(intentName)) {
                mIconDrawable = R.drawable.home_btn_back;
            } else if (VAL_PAUSE.equals(intentName)) {
                mIconDrawable = R.drawable.home_btn_suspend;
            } else if (VAL_NEXT.equals(intentName)) {
                mIconDrawable = R.drawable.home_btn_next;
            } else if (VAL_SILENCE.equals(intentName)) {
                mIconDrawable = R.drawable.home_btn_mute;
            } else if (VAL_VOLUME_UP.equals(intentName)) {
                mIconDrawable = R.drawable.home_btn_volume_increased;
            } else if (VAL_STOP.equals(intentName) || VAL_QUIT.equals(intentName) || VAL_END
                    .equals(intentName)) {
                //需要依据appName分析
                String appName = feedData.getAppName();
                // Stop, quit and end share one rule that depends on the app name rather than on
                // the intent alone.
                LogUtil.debug(TAG, "GeneralControlCellInfo formatContent() appName=" + appName);

                // With a null or empty app name no icon is set for these three intents, so
                // mIconDrawable stays 0.
                if (!TextUtils.isEmpty(appName)) {
                    // Substring match, not equality: an app name containing any listed text gets
                    // the stop icon, e.g. 互动-笑话 with VAL_STOP; anything else, e.g. 宠物闲聊 with
                    // VAL_QUIT, gets the sign-out icon.
                    if (appName.contains("流媒体-音乐")
                            || appName.contains("点播")
                            || appName.contains("音乐")
                            || appName.contains("我的歌单")
                            || appName.contains("流媒体-睡前故事")
                            || appName.contains("互动-笑话")
                            || appName.contains("动态资讯-新闻")
                            || appName.contains("企鹅FM相声评书")
                            || appName.contains("FM小说")
                            || appName.contains("FM_H5")
                            || appName.contains("流媒体-热门节目")
                            || appName.contains("流媒体-传统电台")
                            || appName.contains("流媒体-语音直播")
                            || appName.contains("miniapp-music")
                            || appName.contains("寓言故事")
                            || appName.contains("诗词国学")
                            || appName.contains("儿童百科")
                            || appName.contains("英语学习")) {
                        mIconDrawable = R.drawable.home_btn_stop;
                    } else {
                        //退出提示
                        mIconDrawable = R.drawable.home_btn_signout;
                    }
                }
            }
        }
    }

    /**
     * 是否是 GeneralControlCellInfo 类型
     */
    public static boolean isGeneralControl(final String intentName) {
        // Accepts the same ten intents that formatContent gives an icon; a null intent returns
        // false because each test calls equals on the constant.
        return VAL_VOLUME_DOWN.equals(intentName)
                || VAL_PLAY.equals(intentName)
                || VAL_PRE.equals(intentName)
                || VAL_PAUSE.equals(intentName)
                || VAL_NEXT.equals(intentName)
                || VAL_SILENCE.equals(intentName)
                || VAL_VOLUME_UP.equals(intentName)
                || VAL_STOP.equals(intentName)
                || VAL_QUIT.equals(intentName)
                || VAL_END.equals(intentName);
    }

    public int getmIconDrawable() {
        return mIconDrawable;
    }

    public void setmIconDrawable(int mIconDrawable) {
        this.mIconDrawable = mIconDrawable;
    }
}
