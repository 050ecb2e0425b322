/*
 * Applies a quality mode reported by the device to the activity on the main thread, showing a
 * matching label in portQuality1 and storing the mode in the activity's quality field.
 */
package com.tencent.qspeakerclient.ui.monitor;

import android.text.TextUtils;

class QualityModeUpdater implements Runnable {
    final QualityModeCallback listener;
    final String quality;

    QualityModeUpdater(QualityModeCallback qualityModeCallback, String str) {
        this.listener = qualityModeCallback;
        this.quality = str;
    }

    @Override
    public void run() {
        // Only "1", "2" and "3" are recognised; any other value, including null, leaves both the
        // label and the stored mode unchanged.
        if (TextUtils.equals("1", this.quality)) {
            this.listener.activity.portQuality1.setText("\u6807\u51c6");
            this.listener.activity.quality = "1";
        } else if (TextUtils.equals("2", this.quality)) {
            this.listener.activity.portQuality1.setText("\u9ad8\u6e05");
            this.listener.activity.quality = "2";
        } else if (TextUtils.equals("3", this.quality)) {
            this.listener.activity.portQuality1.setText("\u8d85\u6e05");
            this.listener.activity.quality = "3";
        }
    }
}
