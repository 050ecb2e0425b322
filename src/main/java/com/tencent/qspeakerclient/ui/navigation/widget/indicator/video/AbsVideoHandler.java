/*
 * Base class for video handlers. open records the path and hands it to the subclass's
 * startPlayback. Subclasses report player events through notifyError and notifyCompletion, which
 * pass them to the listeners set last. Each listener slot holds one listener, so setting another
 * replaces it. With no listener set, events are only logged.
 */
package com.tencent.qspeakerclient.ui.navigation.widget.indicator.video;

import com.tencent.qspeakerclient.util.LogUtil;

public abstract class AbsVideoHandler implements VideoHandler {

    // 播放文件路径
    private String mPath;

    // 播放异常
    private OnErrorListener mOnErrorListener;
    // 播放完成
    private OnCompletionListener mOnCompletionListener;

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    @Override
    public void open(String path) {
        mPath = path;
        startPlayback(path);
    }

    /**
     * 开始播放
     * @param path 文件路径
     */
    protected abstract void startPlayback(String path);

    /**
     * 通知播放出现异常
     */
    protected boolean notifyError(int what, int extra) {
        // Stays false when no error listener is set, so the caller sees the error as not handled.
        boolean result = false;
        if (mOnErrorListener == null) {
            LogUtil.log("AbsVideoHandler", "notifyHandlerError() mOnErrorListener == null.");
        } else {
            result = mOnErrorListener.onError(this, what, extra);
        }
        return result;
    }

    /**
     * 通知播放结束
     */
    protected void notifyCompletion() {
        if (mOnCompletionListener == null) {
            LogUtil.log("AbsVideoHandler", "notifyHandlerCompletion() mOnCompletionListener == null.");
        } else {
            mOnCompletionListener.onCompletion();
        }
    }
}
