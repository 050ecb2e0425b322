/*
 * Wraps a feed record for the encyclopedia card and returns its wiki text on demand. It returns an
 * empty string when it was constructed with a null record.
 */
package com.tencent.qspeakerclient.core.model.main.entity;

import com.tencent.qspeakerclient.util.LogUtil;

public class WikiCellInfo {
    public static final String TAG = "WikiCellInfo";

    public static final String APP_NAME = "百科";

    private HomeFeedData mFeedData;

    public WikiCellInfo(HomeFeedData feedData) {
        mFeedData = feedData;
    }

    public String getContent() {
        if (mFeedData == null) {
            LogUtil.d(TAG, "HomeFeedData == null");
            return "";
        }

        return mFeedData.getWiki_content();
    }
}
