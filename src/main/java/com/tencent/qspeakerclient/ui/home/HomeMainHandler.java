/*
 * Runs on the looper given at construction and ends the home screen's pull-to-refresh when the
 * delayed message from HomeRefreshHandler arrives; other message codes are ignored.
 */
package com.tencent.qspeakerclient.ui.home;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class HomeMainHandler extends Handler {

    final IntellectHomeActivity activity;

    HomeMainHandler(IntellectHomeActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 126668) {
            activity.finishRefresh();
        }
    }
}
