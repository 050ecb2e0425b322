/*
 * Prepares a QspeakerClient directory under the activity's sdcardPath and copies three monitor
 * sound assets into it, as a Runnable the activity can hand to another thread.
 */
package com.tencent.qspeakerclient.ui.monitor;

import com.tencent.qspeakerclient.util.LogUtil;

import java.io.File;

class BackgroundWorker implements Runnable {
    final MonitorActivity activity;

    BackgroundWorker(MonitorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            // Any exception from checking or creating the directory is only printed, so the three
            // asset copies below still run.
            String mFilePath = this.activity.sdcardPath + "/QspeakerClient";
            File file = new File(mFilePath);
            if (!file.exists()) {
                LogUtil.info("MonitorActivity", "dir not exist & create");
                file.mkdir();
                file.createNewFile();
            } else {
                LogUtil.info("MonitorActivity", "dir exist");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Each copy writes into the directory built above through the activity's own
        // copyAssetToFile helper.
        this.activity.copyAssetToFile("monitor_camera_click.wav", this.activity.sdcardPath + "/QspeakerClient/monitor_camera_click.wav");
        this.activity.copyAssetToFile("monitor_record_off.wav", this.activity.sdcardPath + "/QspeakerClient/monitor_record_off.wav");
        this.activity.copyAssetToFile("monitor_record_on.wav", this.activity.sdcardPath + "/QspeakerClient/monitor_record_on.wav");
    }
}
