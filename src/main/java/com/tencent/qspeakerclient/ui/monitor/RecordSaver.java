/*
 * Registers a finished monitor recording with the media store: it fills a row with names, MIME
 * type, times, duration, size and path, inserts it, then asks the media scanner to scan the same
 * file. A null context or an empty path only logs and returns.
 */
package com.tencent.qspeakerclient.ui.monitor;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.tencent.qspeakerclient.util.LogUtil;

import java.io.File;

/**
 * Adds a recorded monitor video to the media store, so the system gallery lists it.
 */
class RecordSaver {

    static void save(Context context, String videoPath, long timeMillis, int durationMillis) {
        if (context == null || TextUtils.isEmpty(videoPath)) {
            LogUtil.info("MonitorActivity", "RecordSaver.save() context == null || TextUtils.isEmpty(videoPath).");
            return;
        }
        File file = new File(videoPath);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.TITLE, file.getName());
        values.put(MediaStore.Video.Media.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        values.put(MediaStore.Video.Media.DATE_TAKEN, timeMillis);
        // DATE_TAKEN is in milliseconds and DATE_ADDED in seconds, hence the division: 5,000,123
        // ms becomes 5,000.
        values.put(MediaStore.Video.Media.DATE_ADDED, timeMillis / 1000);
        values.put(MediaStore.Video.Media.DURATION, durationMillis);
        values.put(MediaStore.Video.Media.SIZE, file.length());
        values.put(MediaStore.Video.Media.DATA, videoPath);
        try {
            context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception e) {
            LogUtil.error("MonitorActivity", "RecordSaver.save() insert failed.", e);
        }
        // The scan broadcast is sent even when the insert above failed and was only logged.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }
}
