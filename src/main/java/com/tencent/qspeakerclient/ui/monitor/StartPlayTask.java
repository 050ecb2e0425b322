/*
 * Runs on the main thread after the delay set by PlayRequestCallback, marking playback as begun
 * and playing liveUrlMain with the argument 1.
 */
package com.tencent.qspeakerclient.ui.monitor;

class StartPlayTask implements Runnable {
    final PlayRequestCallback callback;

    StartPlayTask(PlayRequestCallback playRequestCallback) {
        this.callback = playRequestCallback;
    }

    @Override
    public void run() {
        // playBegun is set first, so NetworkChangeReceiver handles later connectivity changes as
        // affecting an active stream.
        this.callback.activity.playBegun = true;
        this.callback.activity.livePlayer.startPlay(this.callback.activity.liveUrlMain, 1);
    }
}
