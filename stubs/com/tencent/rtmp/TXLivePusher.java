/*
 * Stand-in for com.tencent.rtmp.TXLivePusher of the maker's live-video SDK, which is not available
 * (live video is not rebuilt, no stream is sent). It reports to its listener what a pusher
 * reports when all goes well: the camera opened once a preview starts, pushing begun once
 * pushing starts.
 */
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePusher {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ITXLivePushListener pushListener;
    private TXLivePushConfig config;
    private TXCloudVideoView previewView;
    private String pushUrl;
    private boolean mute;

    public TXLivePusher(Context context) {
    }

    public void setConfig(TXLivePushConfig config) {
        this.config = config;
    }

    public void setPushListener(ITXLivePushListener listener) {
        pushListener = listener;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public void startCameraPreview(TXCloudVideoView view) {
        previewView = view;
        post(TXLiveConstants.PUSH_EVT_OPEN_CAMERA_SUCC);
    }

    public void stopCameraPreview(boolean clearLastFrame) {
        previewView = null;
    }

    /** Starts pushing to url: 0, or -1 for no url. */
    public int startPusher(String url) {
        if (TextUtils.isEmpty(url)) {
            return -1;
        }
        pushUrl = url;
        TXLiveBase.log("TXLivePusher", "start push " + url + (mute ? " (muted)" : ""));
        post(TXLiveConstants.PUSH_EVT_PUSH_BEGIN);
        return 0;
    }

    public void stopPusher() {
        pushUrl = null;
        handler.removeCallbacksAndMessages(null);
    }

    private void post(final int event) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                ITXLivePushListener listener = pushListener;
                if (listener != null) {
                    listener.onPushEvent(event, new Bundle());
                }
            }
        });
    }
}
