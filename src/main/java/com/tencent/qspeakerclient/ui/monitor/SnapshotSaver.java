/*
 * A thread that writes a monitor snapshot bitmap to the system album, keeping the disk work off
 * the caller's thread; the caller must start() it.
 */
package com.tencent.qspeakerclient.ui.monitor;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.qspeakerclient.ui.photo.model.ImageSaveSystemAlbumHandler;
import com.tencent.qspeakerclient.util.LogUtil;

import java.io.IOException;

/**
 * Saves a monitor snapshot to the system album off the UI thread.
 */
class SnapshotSaver extends Thread {
    final MonitorActivity activity;
    private final Bitmap bitmap;
    private final Context context;

    SnapshotSaver(MonitorActivity activity, Bitmap bitmap, Context context) {
        this.activity = activity;
        this.bitmap = bitmap;
        this.context = context;
    }

    @Override
    public void run() {
        try {
            ImageSaveSystemAlbumHandler.saveImageToSystemAlbum(context, bitmap);
        } catch (IOException e) {
            // A failed save is only logged; nothing is reported back to the activity.
            LogUtil.error("MonitorActivity", "save snapshot failed.", e);
        }
    }
}
