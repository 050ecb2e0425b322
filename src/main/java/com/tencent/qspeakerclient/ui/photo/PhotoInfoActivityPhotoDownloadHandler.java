/*
 * Forwards every message posted to it on the given looper to
 * PhotoInfoActivity.handlePhotoDownloadMsg, so the activity handles photo download messages on
 * that looper's thread.
 */
package com.tencent.qspeakerclient.ui.photo;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class PhotoInfoActivityPhotoDownloadHandler extends Handler {
    final PhotoInfoActivity activity;

    PhotoInfoActivityPhotoDownloadHandler(final PhotoInfoActivity activity, Looper mainLooper) {
        super(mainLooper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.handlePhotoDownloadMsg(msg);
    }
}
