package com.tencent.qspeakerclient.ui.navigation.widget.indicator.video;

public interface VideoHandler {

    /** 播放出现异常 */
    interface OnErrorListener {
        boolean onError(VideoHandler handler, int what, int extra);
    }

    /** 播放完成 */
    interface OnCompletionListener {
        void onCompletion();
    }

    /**
     * 设置播放异常监听器
     * @param listener 监听器
     */
    void setOnErrorListener(OnErrorListener listener);

    /**
     * 设置播放完成监听器
     * @param listener 监听器
     */
    void setOnCompletionListener(OnCompletionListener listener);

    /**
     * 开始播放
     * @param path 文件路径
     */
    void open(String path);

    /**
     * 释放资源
     */
    void release();
}
