package com.tencent.qspeakerclient.ui.home.model.listener;

import com.tencent.qspeakerclient.ui.home.model.bean.IntellectGroupInfoEntity;

import java.util.List;

/**
 * Receives the user's device groups after each query; the list may be null.
 */
public interface OnQueryGroupListener {
    void onQueryGroup2(List<IntellectGroupInfoEntity> groups);
}
