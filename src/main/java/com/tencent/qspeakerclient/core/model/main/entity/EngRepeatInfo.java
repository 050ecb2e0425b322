/*
 * Wraps a HomeFeedData for one feed item; APP_NAME is the exact app name HomeFeedData.formatType
 * maps to TYPE_ENG_REPEAT.
 */
package com.tencent.qspeakerclient.core.model.main.entity;

/**
 * 首页-教育-英语跟读 目录样式数据封装类
 */

public class EngRepeatInfo {
    public static final String TAG = "EngRepeatInfo";
    /** 应用名字 */
    public static final String APP_NAME = "教育-英语跟读";
    private HomeFeedData mFeedData;

    public EngRepeatInfo(HomeFeedData feedData) {
        mFeedData = feedData;
    }
}
