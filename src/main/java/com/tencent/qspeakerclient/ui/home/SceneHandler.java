package com.tencent.qspeakerclient.ui.home;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Only message 126668 (posted by the pull-to-refresh handler) is acted on: it ends the refresh.
 */
class SceneHandler extends Handler {

    final ScenesFragment fragment;

    SceneHandler(ScenesFragment fragment, Looper looper) {
        super(looper);
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 126668) {
            fragment.finishRefresh();
        }
    }
}
