/*
 * Callback an adapter uses to report a click on the item at a position.
 */
package com.tencent.qspeakerclient.ui.setting;

/**
 * Description:Item监听
 *
 */
public interface OnAdapterItemClickListener
{
    void onAdapterItemClick(int position);
}
