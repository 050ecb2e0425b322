/*
 * Converts arrays of TXAIAudioPlayInfo from the device layer into history and collection list
 * beans. Each bean is tagged with the app name and id the caller supplies. Each list method loops
 * over the array and delegates to its single-item counterpart.
 */
package com.tencent.qspeakerclient.core.model.music;

import com.tencent.device.info.TXAIAudioPlayInfo;
import com.tencent.qspeakerclient.ui.collection.CollectionActivity;
import com.tencent.qspeakerclient.ui.history.PageFragment;
import com.tencent.qspeakerclient.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class MusicInfoFactory {
    public static final String TAG = "MusicInfoFactory";

    /**
     * Returns null for a null array and an empty list for an empty one. A null element gives a
     * null entry, since the single-item method returns null and the list accepts it.
     */
    public static List<PageFragment.HistoryBean> createHistoryBeanInfos(TXAIAudioPlayInfo[] playInfos, String appName, String appId) {
        if (playInfos == null) {
            LogUtil.d(TAG, "TXAIAudioPlayInfo[] is null");
            return null;
        }

        List<PageFragment.HistoryBean> historyBeanList = new ArrayList<PageFragment.HistoryBean>();
        for (TXAIAudioPlayInfo playInfo : playInfos) {
            historyBeanList.add(createHistoryBeanInfo(playInfo, appName, appId));
        }

        return historyBeanList;
    }

    public static PageFragment.HistoryBean createHistoryBeanInfo(TXAIAudioPlayInfo playInfo, String appName, String appId) {
        if (playInfo == null) {
            LogUtil.d(TAG, "TXAIAudioPlayInfo is null");
            return null;
        }

        // App name and id are set after formatData, so the caller's values are the last ones
        // written.
        PageFragment.HistoryBean historyBean = new PageFragment.HistoryBean();
        historyBean.formatData(playInfo);
        historyBean.setAppName(appName);
        historyBean.setAppId(appId);

        return historyBean;
    }

    /**
     * Same contract as createHistoryBeanInfos: a null array gives null, an empty array gives an
     * empty list, and each null element gives a null entry.
     */
    public static List<CollectionActivity.CollectionBean> createCollectionBeanInfos(TXAIAudioPlayInfo[] playInfos, String appName, String appId) {
        if (playInfos == null) {
            LogUtil.d(TAG, "TXAIAudioPlayInfo[] is null");
            return null;
        }

        List<CollectionActivity.CollectionBean> collectionBeanList = new ArrayList<CollectionActivity.CollectionBean>();
        for (TXAIAudioPlayInfo playInfo : playInfos) {
            collectionBeanList.add(createCollectionBeanInfo(playInfo, appName, appId));
        }

        return collectionBeanList;
    }

    /**
     * Returns null for a null playInfo; otherwise it builds the bean the same way as
     * createHistoryBeanInfo.
     */
    public static CollectionActivity.CollectionBean createCollectionBeanInfo(TXAIAudioPlayInfo playInfo, String appName, String appId) {
        if (playInfo == null) {
            LogUtil.d(TAG, "TXAIAudioPlayInfo is null");
            return null;
        }

        CollectionActivity.CollectionBean collectionBean = new CollectionActivity.CollectionBean();
        collectionBean.formatData(playInfo);
        collectionBean.setAppName(appName);
        collectionBean.setAppId(appId);

        return collectionBean;
    }
}
