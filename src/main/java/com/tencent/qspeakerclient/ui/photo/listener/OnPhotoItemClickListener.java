package com.tencent.qspeakerclient.ui.photo.listener;

/**
 * 功能:图片专辑单体条目的监听器<br/>
 */
public interface  OnPhotoItemClickListener {
    /**
     * 图片专辑单体条目的回调
     * @param isCancel  true = 取消勾选, false = 进行勾选
     * @param position 视图的Index
     */
    void onPhotoItemClick(boolean isCancel, int position);
}
