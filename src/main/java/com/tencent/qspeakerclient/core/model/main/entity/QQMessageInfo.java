/*
 * Wraps a HomeFeedData for one feed item and exposes APP_NAME; the constructor only stores the
 * given reference.
 */
package com.tencent.qspeakerclient.core.model.main.entity;

/**
 * 首页 - QQ消息 目录样式数据封装类
 *
 */

public class QQMessageInfo {
    public static final String TAG = "QQMessageInfo";
    /** 应用名字 */
    public static final String APP_NAME = "通讯-QQ消息";
    private HomeFeedData mFeedData;

    public QQMessageInfo(HomeFeedData feedData) {
        mFeedData = feedData;
    }
}
