/*
 * Responds only to the activity's REFRESH_WHAT message by calling sendRefreshMsg on this handler's
 * looper thread; other message codes are ignored.
 */
package com.tencent.qspeakerclient.ui.music;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class MusicNewActivityRefreshHandler extends Handler {
    private final MusicNewActivity activity;
    MusicNewActivityRefreshHandler(final MusicNewActivity activity, Looper looper){
        super(looper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == activity.REFRESH_WHAT) {
            // 执行刷新
            activity.sendRefreshMsg();
        }
    }
}
