/*
 * Contract for a timer picker view. It takes a list of time strings to display and reports
 * selection and item changes through two listener interfaces.
 */
package com.tencent.qspeakerclient.ui.music.view.component;

import java.util.List;

public interface IMusicTimerView {

    /**
     * 更新显示的数据
     * @param timerList 时间数据
     */
    void notifyDataSetChanged(List<String> timerList);


    /**
     * 设定时器选中回调
     * @param listener
     */
    void setOnMusicTimerCallbackListener(OnMusicTimerCallbackListener listener);

    /**
     * 定时器选项改变回调
     * @param onChangeListener
     */
    void setOnTimerItemChangeListener(OnTimerItemChangeListener onChangeListener);

    interface OnTimerItemChangeListener {
        /**
         * Gets the new position together with the list of start times.
         */
        void onTimerItemChange(int position, List<String> startTimeList);
    }

    /**
     * 选项回调
     */
    interface OnMusicTimerCallbackListener {

        /**
         * 选项回调
         */
        void onMusicTimerCallback();

        void onMusicTimerSelected();
    }

}
