/*
 * Builds one home-screen skill card from a HomeFeedData record. The constructor copies the feed's
 * cover URL, title, singer, app name and intent name into its own fields. It then picks a bundled
 * fallback cover from the numeric card type and fills a SongInfo from the same record. The title
 * and author getters read these copied fields, not the SongInfo, so they keep their built values
 * even after setSongInfo swaps the SongInfo.
 */
package com.tencent.qspeakerclient.core.model.main.entity;

import com.tencent.qspeakerclient.R;
import com.tencent.qspeakerclient.core.model.music.entity.SongInfo;

public class SkillCellInfo {
    public static final String TAG = "SkillCellInfo";
    private String mSkillAuthor = "";//主持人
    private String mSkillName = "";//名称
    private String mSkillThumbUrl = "";//封面图
    private String mAppName = "";//应用名称
    private String intentName = "";
    private int type;
    private int mSkillThumbDrawable;
    /**
     * Created eagerly so the constructor can fill it through formatData without a null check.
     */
    private SongInfo mSongInfo = new SongInfo();

    /**
     * feedData must not be null, because both formatContent and SongInfo.formatData dereference
     * it.
     */
    public SkillCellInfo(HomeFeedData feedData, int type) {
        formatContent(feedData, type);
        mSongInfo.formatData(feedData);
    }

    private void formatContent(HomeFeedData feedData, int type) {
        mSkillThumbUrl = feedData.getMusic_cover();
        mSkillName = feedData.getMusic_songName();
        mSkillAuthor = feedData.getMusic_singer();
        mAppName = feedData.getAppName();
        intentName = feedData.getIntentName();

        // 按卡片类型选择默认封面
        switch (type) {
            case 5:  // home_hot
                mSkillThumbDrawable = R.drawable.home_hot;
                break;
            case 6:
                mSkillThumbDrawable = R.drawable.home_voice;
                break;
            case 7:
                mSkillThumbDrawable = R.drawable.home_book;
                break;
            case 8:
                mSkillThumbDrawable = R.drawable.home_joke;
                break;
            case 9:
                mSkillThumbDrawable = R.drawable.home_news;
                break;
            case 10:
                mSkillThumbDrawable = R.drawable.home_radio;
                break;
            case 16:
                mSkillThumbDrawable = R.drawable.home_radio;
                break;
            case 17:
                mSkillThumbDrawable = R.drawable.home_radio;
                break;
            case 18:
                mSkillThumbDrawable = R.drawable.home_radio;
                break;
            default:
                break;
        }

    }

    /**
     * Returns the resource id chosen in formatContent, or 0 when the card type had no case.
     */
    public int getmSkillThumbDrawable() {
        return mSkillThumbDrawable;
    }

    public String getSkillName() {
        return mSkillName;
    }

    public String getSkillAuthor() {
        return mSkillAuthor;
    }

    public String getmSkillThumbUrl() {
        return mSkillThumbUrl;
    }

    public void setmSkillThumbUrl(String mSkillThumbUrl) {
        this.mSkillThumbUrl = mSkillThumbUrl;
    }

    public String getmAppName() {
        return mAppName;
    }

    public void setmAppName(String mAppName) {
        this.mAppName = mAppName;
    }

    public String getIntentName() {
        return intentName;
    }

    public void setIntentName(String intentName) {
        this.intentName = intentName;
    }

    public void setSongInfo(SongInfo mSongInfo) {
        this.mSongInfo = mSongInfo;
    }

    public SongInfo getSongInfo() {
        return mSongInfo;
    }

}
