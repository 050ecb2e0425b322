package com.tencent.qspeakerclient.ui.photo.listener;

import com.tencent.qspeakerclient.ui.photo.model.entity.PhotoItemBean;

/**
 * 功能:下载按钮点击事件监听器<br/>
 */
public interface OnSingleDownloadClickListener {
    /**
     * 单个下载项点击回调
     * @param photoItemBean 当前点击选项数据
     * @param position  点击选项Index
     */
    void onSingleDownloadClick(PhotoItemBean photoItemBean, int position);
}
