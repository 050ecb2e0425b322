package com.tencent.qspeakerclient.ui.home.model.listener;

import com.tencent.qspeakerclient.ui.home.model.bean.IntellectScenesInfoEntity;

import java.util.List;

/**
 * Receives the user's scenes after each query; the list may be null.
 */
public interface SceneQueryListener {
    void onSceneQueryResult(List<IntellectScenesInfoEntity> scenes);
}
