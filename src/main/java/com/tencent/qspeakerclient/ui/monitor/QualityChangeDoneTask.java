/*
 * Main-thread task that QualityCallback posts once a quality-change request is acknowledged.
 */
package com.tencent.qspeakerclient.ui.monitor;

class QualityChangeDoneTask implements Runnable {
    final QualityCallback callback;

    QualityChangeDoneTask(QualityCallback qualityCallback) {
        this.callback = qualityCallback;
    }

    @Override
    public void run() {
    }
}
