/*
 * Main-thread task that StopRequestCallback posts once a stop-monitor request is acknowledged.
 */
package com.tencent.qspeakerclient.ui.monitor;

class StopMonitorTask implements Runnable {
    final StopRequestCallback callback;

    StopMonitorTask(StopRequestCallback stopRequestCallback) {
        this.callback = stopRequestCallback;
    }

    @Override
    public void run() {
    }
}
