package com.tencent.qspeakerclient.core.model.main;

import com.tencent.device.appsdk.AIFeedInfo;
import com.tencent.qspeakerclient.core.model.main.entity.HomeFeedData;
import com.tencent.qspeakerclient.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * HomeFeedFactory 创建 HomeFeedData.
 */

public class HomeFeedFactory {
    public static final String TAG = "HomeFeedFactory";

    /**
     * 创建 FeedData.
     * @param info AIFeedInfo.
     * @return HomeFeedData of {@link HomeFeedData}
     */
    public static HomeFeedData createFeedData(final AIFeedInfo info) {
        HomeFeedData data = null;
        if (info == null) {
            LogUtil.warn(TAG, "AIFeedInfo is null");
        } else {
            data = new HomeFeedData();
            data.formatData(info);
        }
        return data;
    }

    /**
     * 创建 FeedData List.
     * @param infos AIFeedInfo[].
     * @return List of {@link HomeFeedData}
     */
    public static List<HomeFeedData> createFeedDatas(final AIFeedInfo[] infos) {
        // Null input yields null, not an empty list; an empty array yields an empty list.
        List<HomeFeedData> dataList = null;
        if (infos == null) {
            LogUtil.warn(TAG, "AIFeedInfo[] is null");
        } else {
            dataList = new ArrayList<>();
            for (AIFeedInfo aiFeedInfo : infos) {
                // Null array elements are not skipped, so the list can hold null entries in the
                // same positions as the input.
                dataList.add(createFeedData(aiFeedInfo));
            }
        }
        return dataList;
    }

    /**
     * 根据当前音箱的din从 全体执行结果中单独提取对应的 FeedData List.
     * @param din 设备 din
     * @param infos AIFeedInfo[].
     * @return List of {@link HomeFeedData}
     */
    public static List<HomeFeedData> createFeedDatasFilterByDin(final long din,
            final AIFeedInfo[] infos) {
        List<HomeFeedData> dataList = null;
        if (infos == null) {
            LogUtil.warn(TAG, "AIFeedInfo[] is null");
        } else {
            // A zero din is only logged; filtering still runs, keeping just the feeds whose din is
            // also zero.
            if (din == 0L) {
                LogUtil.warn(TAG, "din == 0L");
            }
            dataList = new ArrayList<>();
            for (AIFeedInfo aiFeedInfo : infos) {
                // Null elements are dropped here, unlike createFeedDatas, so this list never holds
                // nulls.
                if (aiFeedInfo != null && din == aiFeedInfo.din) {
                    dataList.add(createFeedData(aiFeedInfo));
                }
            }
        }
        return dataList;
    }
}
