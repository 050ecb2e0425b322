/*
 * Turns a HomeFeedData into the name and icon for an entertainment row: the constructor runs
 * formatContent once, which copies the app name and picks a drawable by the feed type that
 * HomeFeedData.formatCellInfo passes in.
 */
package com.tencent.qspeakerclient.core.model.main.entity;

import com.tencent.qspeakerclient.R;

/**
 * 首页-娱乐-聊天内容 目录样式数据封装类
 */

public class EntertainmentCellInfo {

    /** 娱乐图标 */
    private int mEntertainmentThumbDrawable = 0;
    /** 娱乐名称 */
    private String mEntertainmentName = "";

    public EntertainmentCellInfo(final HomeFeedData feedData, final int feedDataType) {
        formatContent(feedData, feedDataType);
    }

    /**
     * 根据HomeFeedData,格式化 EntertainmentCellInfo.
     *
     * @param feedData before format data(HomeFeedData)
     * @param feedDataType HomeFeedData 类型
     */
    public void formatContent(HomeFeedData feedData, int feedDataType) {
        // feedData must be non-null, since getAppName is called on it without a check; a null app
        // name replaces the empty-string default.
        mEntertainmentName = feedData.getAppName();
        // Only the four entertainment types get an icon; any other type, such as TYPE_WIKI, leaves
        // the drawable unchanged, which is 0 on the first call and the previous icon on a repeated
        // call.
        switch (feedDataType) {
            case HomeFeedData.TYPE_ENG_REPEAT:
                mEntertainmentThumbDrawable = R.drawable.home_english;
                break;
            case HomeFeedData.TYPE_CHAT:
                mEntertainmentThumbDrawable = R.drawable.home_chat;
                break;
            case HomeFeedData.TYPE_KNOWLEDGE:
                mEntertainmentThumbDrawable = R.drawable.home_knowledge;
                break;
            case HomeFeedData.TYPE_GAME:
                mEntertainmentThumbDrawable = R.drawable.home_game;
                break;
            default: break;
        }
    }

    public int getmEntertainmentThumbDrawable() {
        return mEntertainmentThumbDrawable;
    }

    public void setmEntertainmentThumbDrawable(int mEntertainmentThumbDrawable) {
        this.mEntertainmentThumbDrawable = mEntertainmentThumbDrawable;
    }

    public String getmEntertainmentName() {
        return mEntertainmentName;
    }

    public void setmEntertainmentName(String mEntertainmentName) {
        this.mEntertainmentName = mEntertainmentName;
    }
}
