package com.tencent.qspeakerclient.ui.photo.listener;

import com.tencent.qspeakerclient.ui.photo.model.entity.PhotoItemBean;

import java.util.List;

/**
 * 功能:图片专辑选择条目改变监听器<br/>
 */
public interface OnCheckedItemChangeListener {
    /**
     * 当选中的Item条目改变时回调<br/>
     */
    public void onCheckedItemChange(List<PhotoItemBean> photoItemBeanList);
}
